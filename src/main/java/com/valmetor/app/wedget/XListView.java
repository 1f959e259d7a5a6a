/*
 * Adds a resizable header and a clickable footer to a ListView and turns gestures into two
 * callbacks. onTouchEvent grows the header's inner content as the user pulls down at the top and
 * calls startRefresh on release past mHeaderHeight; a scroll that stops with the footer visible,
 * or a footer click, calls startLoadMore. mPullRefreshing blocks further pulls and load-more,
 * mPullLoading blocks further load-more, and each stays set until the owner calls
 * onRefreshComplete or onLoadMoreComplete.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.app.base.BaseApplication;

/**
 * 下拉刷新、上拉加载的列表：位置0是头部(下拉刷新)，位置count+1是底部(查看更多)。
 * 在顶部下拉超过头部高度后松开 -> onRefresh；滚到底部或点击底部 -> onLoadMore。
 * 页码由使用者放在tag里(布局里 android:tag="1")，这里不动它。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新和加载更多的回调 */
	public interface OnXListViewListener {
		public void onRefresh(XListView xlistview);

		public void onLoadMore(XListView xlistview);
	}

	private OnXListViewListener mListener;

	// 头部
	private View mHeaderContent;
	private TextView mHeaderHintView;
	private ProgressBar mHeaderProgressBar;
	private int mHeaderHeight; // 与 xlistview_header 里的 60dp 一致
	private boolean mPullRefreshing = false;

	// 底部
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private boolean mPullLoading = false;

	/**
	 * -1 marks that no gesture is being tracked.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BaseApplication.Resource res = BaseApplication.gApp.resource;
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header's outer view stays in the list; only mHeaderContent's height changes.
		View header = inflater.inflate(res.getLayoutId(context, "xlistview_header"), null);
		mHeaderContent = header.findViewById(res.getId(context, "xlistview_header_content"));
		mHeaderHintView = (TextView) header.findViewById(res.getId(context, "xlistview_header_hint_textview"));
		mHeaderProgressBar = (ProgressBar) header.findViewById(res.getId(context, "xlistview_header_progressbar"));
		// 60 dp in pixels, e.g. 120 at density 2; it is both the release threshold and the height
		// held open while refreshing.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		addHeaderView(header);

		View footer = inflater.inflate(res.getLayoutId(context, "xlistview_footer"), null);
		mFooterHintView = (TextView) footer.findViewById(res.getId(context, "xlistview_footer_hint_textview"));
		mFooterProgressBar = (ProgressBar) footer.findViewById(res.getId(context, "xlistview_footer_progressbar"));
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);

		// ListView keeps one scroll listener, so installing another would stop the automatic
		// load-more.
		setOnScrollListener(this);
	}

	public void setOnXListViewListener(OnXListViewListener l) {
		mListener = l;
	}

	/** 刷新结束：收起头部 */
	public void onRefreshComplete() {
		// Until this is called, pulls are ignored and load-more stays blocked.
		mPullRefreshing = false;
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderHintView.setText(getString("xlistview_header_hint_normal"));
		setHeaderHeight(0);
	}

	/** 加载更多结束：底部回到“查看更多” */
	public void onLoadMoreComplete() {
		// Until this runs, startLoadMore returns early, so no further page is requested.
		mPullLoading = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHintView.setText(getString("xlistview_footer_hint_normal"));
	}

	private String getString(String name) {
		return getContext().getString(BaseApplication.gApp.resource.getStringId(getContext(), name));
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from pushing back up clamp to 0; requestLayout applies the new height.
		if (height < 0) {
			height = 0;
		}
		mHeaderContent.getLayoutParams().height = height;
		mHeaderContent.requestLayout();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderHintView.setText(getString("xlistview_header_hint_loading"));
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		// Stops a second request from the scroll check and the footer click, and loading while a
		// refresh runs.
		if (mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintView.setText(getString("xlistview_header_hint_loading"));
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Seeds the anchor when this view did not see the DOWN event.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 列表在顶部时下拉，拉开头部
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Movement is damped by 1.8, so a 180-pixel drag grows the header by 100; with a
				// 120-pixel threshold a pull of just over 216 pixels is needed. Once open, upward
				// moves shrink it again.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / 1.8f));
				mHeaderHintView.setText(getString(getHeaderHeight() > mHeaderHeight
						? "xlistview_header_hint_ready" : "xlistview_header_hint_normal"));
				// Pins the list to the top so the growing header is not scrolled away.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开：超过头部高度则刷新，否则收起
			mLastY = -1;
			if (!mPullRefreshing) {
				if (getHeaderHeight() > mHeaderHeight) {
					// Past the threshold a refresh starts and holds the header at mHeaderHeight;
					// anything less collapses it.
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event still goes to ListView so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部(底部可见)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes header and footer, so getCount() - 1 is the footer: 10 items give
			// 12 rows and footer position 11. Requiring the first visible row to be past the
			// header keeps a list that fits on screen from loading on its own; the footer click
			// still works there.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
