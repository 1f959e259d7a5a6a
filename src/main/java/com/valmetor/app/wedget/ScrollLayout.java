/*
 * Lays its children side by side, each the full size of the layout, and shows one at a time by
 * scrolling horizontally. Screens change by touch (onInterceptTouchEvent decides when a sideways
 * drag starts, onTouchEvent follows the finger and snaps on release) or through snapToScreen and
 * setToScreen; both routes end in changeScreen, which records mCurScreen and notifies the
 * listener. Snap animations run in mScroller and are advanced frame by frame in computeScroll.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右分屏的布局：每个子View占满整屏，依次横排；可手指左右滑动切屏，也可代码切屏。
 */
public class ScrollLayout extends ViewGroup {

	/** 切换到某一屏时回调 */
	public interface OnViewChangeListener {
		public void OnViewChange(int view);
	}

	/**
	 * Fling threshold in pixels per second, the unit set by computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	/** 是否允许手指滑动切屏 */
	protected boolean mScrollable = true;
	private OnViewChangeListener mOnViewChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每一屏与本布局一样大
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Child i sits at x = i * width, so with width 480 child 2 spans 960 to 1440; a
				// GONE child is not laid out but keeps its slot, so screen index equals child
				// index.
				child.layout(i * width, 0, (i + 1) * width, b - t);
			}
		}
		// 布局前就切过屏(宽度还是0)时，这里对准当前屏
		if (mScroller.isFinished()) {
			// Skipped while a snap runs, so a layout pass does not cut the animation short.
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** 滑动到指定屏 */
	public void snapToScreen(int whichScreen) {
		// Clamps to valid screens: with 3 children, 5 becomes 2 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Takes 2 ms per pixel, so a full 480-pixel screen takes 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// The listener fires as the animation starts, and also when delta is 0 and nothing moves.
		changeScreen(whichScreen);
	}

	/** 直接跳到指定屏 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Stopping the scroller first keeps computeScroll from overriding the jump with an old
		// animation.
		mScroller.forceFinished(true);
		scrollTo(whichScreen * getWidth(), 0);
		changeScreen(whichScreen);
	}

	private void changeScreen(int whichScreen) {
		mCurScreen = whichScreen;
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(whichScreen);
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Scrolls to the interpolated position and asks for another frame until
			// computeScrollOffset reports the end.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mScrollable) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// Touching down while a snap is still running intercepts at once, so the finger
			// catches the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过系统阈值才拦截，子View的点击不受影响
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				// Resetting the anchor keeps the first scrollBy in onTouchEvent from jumping by
				// the slop distance.
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mScrollable) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				// Stopping the animation leaves the page where it is, so the finger continues from
				// the current offset.
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left (x falling) raises scrollX and reveals the next screen.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 快速滑动切到相邻屏，否则回到离得最近的一屏
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so a fling above 600 px/s goes back
			// a screen unless already on the first.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Otherwise rounds to the nearest screen: width 480 and scrollX 700 give (700 +
				// 240) / 480 = 1, while scrollX 730 gives 2.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
