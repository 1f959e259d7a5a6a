/*
 * Month calendar widget: a title slot sits above a weekday header image and a ViewFlipper holding
 * two seven-column grids. Each grid has its own Calendar and adapter, and each adapter lists 42
 * consecutive days. To change month, showPrepareMonth rewrites the Calendar behind the hidden
 * grid, copies its year and month into mDisplayCalendar, rebuilds both day lists and flips, so the
 * two grids take turns. Horizontal flings on a grid go through a GestureDetector to the same month
 * steps, and cell clicks update the selection and notify the date listener. setCalendarAdapter
 * must run before any navigation, selection or click, because the grid adapters only exist after
 * it.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself on each month grid as both the touch listener and the item-click listener.
 */
public class CalendarView extends RelativeLayout implements View.OnTouchListener,
		AdapterView.OnItemClickListener {
	/**
	 * Week start as a Calendar day-of-week constant, where SUNDAY is 1; getDates uses it to pick
	 * the first cell, and WeekDayAdapter uses it to rotate the header names.
	 */
	private int firstDayOfWeek = Calendar.SUNDAY;

	/**
	 * Codes for showPrepareMonth; each public animateTo method pairs one of them with a slide
	 * animation pair.
	 */
	public static final int MONTH_PREV = -1;
	public static final int MONTH_THIS = 0;
	public static final int MONTH_NEXT = 1;
	public static final int YEAR_PREV = -2;
	public static final int YEAR_NEXT = 2;

	/**
	 * Given to the weekday header so the flipper's BELOW rule in mContentLayout can refer to it.
	 */
	private static final int WEEK_GV_ID = 200;
	// 当前需要显示的月份
	private Calendar mDisplayCalendar;
	// 选中的日期
	private Calendar mSelectCalendar;
	// 这里采用两个日历对象作月份切换
	private Calendar mCalendarOne, mCalendarTwo;
	/**
	 * mAdapterOne backs mMonthGvOne, which is flipper child 0, and reads mCalendarOne; mAdapterTwo
	 * backs child 1 and reads mCalendarTwo. Both are null until setCalendarAdapter.
	 */
	private CalendarGridAdapter mAdapterOne, mAdapterTwo;
	private ViewFlipper mViewFlipper;
	private GridView mMonthGvOne, mMonthGvTwo;
	/**
	 * Weekday header shown as a single image from the bg_title_days drawable, stretched with
	 * FIT_XY.
	 */
	private ImageView mWeekGv;

	private FrameLayout mTitleLayout;
	private RelativeLayout mContentLayout;

	// 动画
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private OnDateClickListener mDateClickListener;
	private OnDiplayDateChangedListener mDisplayChangedListener;

	/**
	 * Builds the views first and the calendars second; adapters are left to setCalendarAdapter, so
	 * the grids show no days until it is called.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initContentView(context, attrs);

		initCalendars();

		// The default detector is kept in its own field so setGestureDetector(null) can restore
		// it.
		mDefaultDetector = new GestureDetector(context, new GestureListener());
		mGestureDetector = mDefaultDetector;

		// 加载动画
		initAnimation(context);
	}

	/**
	 * All four calendars start at the current instant; mDisplayCalendar keeps today's day of month
	 * until a month step sets it to 1.
	 */
	private void initCalendars() {
		mCalendarOne = Calendar.getInstance();
		mCalendarTwo = Calendar.getInstance();

		mSelectCalendar = Calendar.getInstance();
		mDisplayCalendar = Calendar.getInstance();
	}

	/**
	 * Builds a vertical stack: mTitleLayout on top, then mContentLayout, which holds the header
	 * image with the flipper and both grids below it.
	 */
	private void initContentView(Context context, AttributeSet attrs) {
		// 根布局
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		mTitleLayout = new FrameLayout(context);
		// 内容的视图容器
		mContentLayout = new RelativeLayout(context);

		// 内容容器的布局参数
		LayoutParams rp1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutParams rp2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 具体的内容
		mViewFlipper = new ViewFlipper(context);
		// 显示星期标题的图片
		mWeekGv = new ImageView(context);
		mWeekGv.setImageResource(BaseApplication.gApp.resource.getDrawableId(context, "bg_title_days"));
		mWeekGv.setScaleType(ImageView.ScaleType.FIT_XY);
		mWeekGv.setId(WEEK_GV_ID);
		// 显示一个月份的 GridView
		mMonthGvOne = new CalendarGridView(context);
		mMonthGvTwo = new CalendarGridView(context);

		// Both grids send clicks and raw touches to this view; onTouch passes the touches to the
		// gesture detector.
		mMonthGvOne.setOnItemClickListener(this);
		mMonthGvTwo.setOnItemClickListener(this);
		mMonthGvOne.setOnTouchListener(this);
		mMonthGvTwo.setOnTouchListener(this);

		setGridLayoutListener();

		mViewFlipper.addView(mMonthGvOne);
		mViewFlipper.addView(mMonthGvTwo);
		
		// 星期标题
		rp1.setMargins(0, 0, 0, 0);
		mContentLayout.addView(mWeekGv, rp1);
		// 月天数的 ViewFlipper
		rp2.addRule(RelativeLayout.BELOW, WEEK_GV_ID);
		mContentLayout.addView(mViewFlipper, rp2);
		mContentLayout.setBackgroundResource(BaseApplication.gApp.resource.getDrawableId(context, "calendar_bg"));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(mTitleLayout, lp);
		layout.addView(mContentLayout, lp);
		
		// Reads layout_width and layout_height from this view's XML attributes, so the inner stack
		// takes the size the widget was declared with.
		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(context, attrs);
		addView(layout, vlp);
	}
	
	/**
	 * Sets column widths from the first grid's measured width once layout has run. The listener is
	 * never removed, so it runs again on every later layout pass.
	 */
	private void setGridLayoutListener(){
		
		ViewTreeObserver vto = mMonthGvOne.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 设置每个单元的列宽
				int width = mMonthGvOne.getWidth();
				// Example: a 700-pixel grid gives 700 / 7 + 1 = 101-pixel columns. The extra pixel
				// and the -1 left padding apply to both grids alike.
				int colWidth = width / 7 + 1;
				mMonthGvOne.setColumnWidth(colWidth);
				mMonthGvTwo.setColumnWidth(colWidth);
				mMonthGvOne.setPadding(-1, 0, 0, 0);
				mMonthGvTwo.setPadding(-1, 0, 0, 0);
			}
		});
	}

	/**
	 * Loads the slide animations by resource name. Forward moves use the left pair and backward
	 * moves use the right pair.
	 */
	private void initAnimation(Context context) {
		slideLeftIn = AnimationUtils.loadAnimation(context,
				BaseApplication.gApp.resource.getAnimId(context, "slide_left_in"));
		slideLeftOut = AnimationUtils.loadAnimation(context,
				BaseApplication.gApp.resource.getAnimId(context, "slide_left_out"));
		slideRightIn = AnimationUtils.loadAnimation(context,
				BaseApplication.gApp.resource.getAnimId(context, "slide_right_in"));
		slideRightOut = AnimationUtils.loadAnimation(context,
				BaseApplication.gApp.resource.getAnimId(context, "slide_right_out"));
	}

	// ================以下是运用的方法================

	private void showPrepareMonth(int monthCode) {
		// Writes the target month into the calendar behind the hidden grid, so the visible grid
		// keeps its month until the flip.
		Calendar prepareCal;
		if (mViewFlipper.getDisplayedChild() == 0) {
			prepareCal = mCalendarTwo;
		} else {
			prepareCal = mCalendarOne;
		}

		// Each step starts from mDisplayCalendar and sets day 1, and MONTH_THIS takes the current
		// time instead. Example: from December, MONTH_NEXT gives January 1 of the next year, and
		// YEAR_PREV from March gives March 1 one year earlier. An unknown code leaves prepareCal
		// on its old month.
		switch (monthCode) {
		case MONTH_THIS:
			// 设置为今天所在的月份
			prepareCal.setTimeInMillis(System.currentTimeMillis());
			break;
		case MONTH_NEXT:
			if (mDisplayCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
				prepareCal.set(mDisplayCalendar.get(Calendar.YEAR) + 1,
						Calendar.JANUARY, 1);
			} else {
				prepareCal.set(mDisplayCalendar.get(Calendar.YEAR),
						mDisplayCalendar.get(Calendar.MONTH) + 1, 1);
			}
			break;
		case MONTH_PREV:
			if (mDisplayCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
				prepareCal.set(mDisplayCalendar.get(Calendar.YEAR) - 1,
						Calendar.DECEMBER, 1);
			} else {
				prepareCal.set(mDisplayCalendar.get(Calendar.YEAR),
						mDisplayCalendar.get(Calendar.MONTH) - 1, 1);
			}
			break;
		case YEAR_PREV:
			prepareCal.set(mDisplayCalendar.get(Calendar.YEAR) - 1,
					mDisplayCalendar.get(Calendar.MONTH), 1);
			break;
		case YEAR_NEXT:
			prepareCal.set(mDisplayCalendar.get(Calendar.YEAR) + 1,
					mDisplayCalendar.get(Calendar.MONTH), 1);
			break;
		}
		// Forcing day 1 keeps mDisplayCalendar on the first of the month even when MONTH_THIS left
		// prepareCal on today.
		mDisplayCalendar.set(prepareCal.get(Calendar.YEAR),
				prepareCal.get(Calendar.MONTH), 1);

		// Both adapters rebuild their 42 days from their own calendars, and only the hidden one
		// has changed month.
		mAdapterTwo.notifyDataSetChanged();
		mAdapterOne.notifyDataSetChanged();

		// With two children, showNext from child 0 and showPrevious from child 1 each land on the
		// grid that was just prepared.
		if (mViewFlipper.getDisplayedChild() == 0) {
			mViewFlipper.showNext();
		} else {
			mViewFlipper.showPrevious();
		}

		// The listener receives mDisplayCalendar itself, which this view keeps changing on later
		// steps.
		if (mDisplayChangedListener != null) {
			mDisplayChangedListener.onDiplayDateChanged(mDisplayCalendar);
		}
	}

	public void animateToNextMonth() {
		mViewFlipper.setInAnimation(slideLeftIn);
		mViewFlipper.setOutAnimation(slideLeftOut);
		showPrepareMonth(CalendarView.MONTH_NEXT);
	}

	public void animateToNextYear() {
		mViewFlipper.setInAnimation(slideLeftIn);
		mViewFlipper.setOutAnimation(slideLeftOut);
		showPrepareMonth(CalendarView.YEAR_NEXT);
	}

	public void animateToPrevMonth() {
		mViewFlipper.setInAnimation(slideRightIn);
		mViewFlipper.setOutAnimation(slideRightOut);
		showPrepareMonth(CalendarView.MONTH_PREV);
	}

	public void animateToPrevYear() {
		mViewFlipper.setInAnimation(slideRightIn);
		mViewFlipper.setOutAnimation(slideRightOut);
		showPrepareMonth(CalendarView.YEAR_PREV);
	}

	/**
	 * Picks the slide pair from CalendarUtil.compareCalendarMonth: -1 uses the forward pair, 1
	 * uses the backward pair, and any other result returns without flipping or notifying.
	 */
	public void animateToThisMonth() {
		switch (CalendarUtil.compareCalendarMonth(mDisplayCalendar,
				Calendar.getInstance())) {
		case -1:
			mViewFlipper.setInAnimation(slideLeftIn);
			mViewFlipper.setOutAnimation(slideLeftOut);
			break;
		case 1:
			mViewFlipper.setInAnimation(slideRightIn);
			mViewFlipper.setOutAnimation(slideRightOut);
			break;
		default:
			return;
		}
		showPrepareMonth(CalendarView.MONTH_THIS);
	}

	/** 设置日历的Adapter，如果需要自定义View，则实现此接口 */
	public void setCalendarAdapter(CalendarAdapter iAdapter) {
		// Both grid adapters share the caller's CalendarAdapter for building cell views. Calling
		// again replaces them, and the new adapters start with no selection.
		mAdapterOne = new CalendarGridAdapter(mCalendarOne, iAdapter);
		mAdapterTwo = new CalendarGridAdapter(mCalendarTwo, iAdapter);

		mMonthGvOne.setAdapter(mAdapterOne);
		mMonthGvTwo.setAdapter(mAdapterTwo);
		// 初始化当前显示的日期
		if (mDisplayChangedListener != null) {
			mDisplayChangedListener.onDiplayDateChanged(mDisplayCalendar);
		}
	}

	/** 设置日历被点击的事件 */
	public void setOnDateClickListener(OnDateClickListener listener) {
		mDateClickListener = listener;
	}

	public void setFirstDayOfWeek(int firstDayOfWeek) {
	}

	public void setOnDisplayDateChangedListener(
			OnDiplayDateChangedListener listener) {
		mDisplayChangedListener = listener;
	}

	/**
	 * Inflates without a parent, then adds the view the same way as setTitleView(View).
	 */
	public void setTitleView(Context context, int resId) {
		View view = LayoutInflater.from(context).inflate(resId, null);
		setTitleView(view);
	}

	public void setTitleView(View view) {
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Earlier title views are not removed, so repeated calls stack views in mTitleLayout.
		mTitleLayout.addView(view, fp);
	}

	/**
	 * Copies only year, month and day into mSelectCalendar and gives that one object to both
	 * adapters, then moves the display to the same month. Null is ignored.
	 */
	public void setSelectCalendar(Calendar cal) {
		if (cal != null) {
			mSelectCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			mAdapterOne.setSelectedCalendar(mSelectCalendar);
			mAdapterTwo.setSelectedCalendar(mSelectCalendar);
			setDisplayCalendar(cal);
		}
	}

	/**
	 * Unlike showPrepareMonth, this keeps the given day of month and does not flip or animate.
	 * Null is ignored.
	 */
	public void setDisplayCalendar(Calendar cal) {
		if (cal != null) {
			// The adapters rebuild from mCalendarOne and mCalendarTwo, so both move to the new
			// month with mDisplayCalendar and the shown grid matches it.
			mDisplayCalendar.set(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			mCalendarOne.setTime(mDisplayCalendar.getTime());
			mCalendarTwo.setTime(mDisplayCalendar.getTime());
			mAdapterOne.notifyDataSetChanged();
			mAdapterTwo.notifyDataSetChanged();

			if (mDisplayChangedListener != null) {
				mDisplayChangedListener.onDiplayDateChanged(mDisplayCalendar);
			}
		}
	}

	// =========以下是自建的内部类和接口=========

	// 主要用于日历的 MonthGridView 每次月份切换 GridView 都需要重新设置
	// 这里隐藏其实现细节
	public class CalendarGridAdapter extends BaseAdapter {
		/**
		 * Always 42 entries, rebuilt from mDisplayCal on every notifyDataSetChanged.
		 */
		private List<Calendar> mDateList;
		private CalendarAdapter mIAdapter;
		/**
		 * This is the same object as the view's mCalendarOne or mCalendarTwo, so month changes
		 * made there appear on the next rebuild.
		 */
		private Calendar mDisplayCal;
		private Calendar mSelectCal;

		public CalendarGridAdapter(Calendar displayCal,
				CalendarAdapter iAdapter) {
			this.mDisplayCal = displayCal;
			// mDisplayCal must be assigned first, because getDates reads its weekday.
			mDateList = getDates(displayCal, firstDayOfWeek);
			mIAdapter = iAdapter;
		}

		@Override
		public int getCount() {
			return mDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Calendar cal = mDateList.get(position);
			// Cell views come entirely from the CalendarAdapter, which gets the cell date, the
			// selection and this grid's month calendar.
			return mIAdapter.getDateView(convertView, parent, cal, mSelectCal,
					mDisplayCal);
		}

		public void setSelectedCalendar(Calendar cal) {
			mSelectCal = cal;
			// Calls the base notify directly and skips the day rebuild, because only the highlight
			// changes.
			super.notifyDataSetChanged();
		}

		/**
		 * Returns 42 copies starting on the week-start day on or before the first of the month.
		 * currentCal is moved while counting, and its year, month and day are restored at the end.
		 */
		private List<Calendar> getDates(Calendar currentCal, int startWeekDay) {
			// 先取得原始的参数信息
			int year = currentCal.get(Calendar.YEAR);
			int month = currentCal.get(Calendar.MONTH);
			int day = currentCal.get(Calendar.DAY_OF_MONTH);
			// 切换到月首
			currentCal.set(Calendar.DAY_OF_MONTH, 1);
			// 偏移，用于处理星期的开始
			// 星期天为 1
			int iDay = mDisplayCal.get(Calendar.DAY_OF_WEEK) - startWeekDay;
			// iDay reads mDisplayCal, which is currentCal in both callers. Example: a month
			// starting on Wednesday (4) with SUNDAY (1) gives 3 leading days; with MONDAY (2) and
			// a month starting on Sunday (1), -1 wraps to 6.
			if (iDay < 0) {
				iDay += 7;
			}
			// 可以明天，昨天，上周类推
			currentCal.add(Calendar.DAY_OF_WEEK, -iDay);
			List<Calendar> dayList = new ArrayList<Calendar>();
			// Six rows of seven cells fit any month, since at most 6 leading days plus 31 days is
			// 37.
			for (int i = 1; i <= 42; i++) {
				// Each cell is a separate Calendar, so later moves of currentCal do not change
				// list entries.
				Calendar cal = Calendar.getInstance();
				cal.setTime(currentCal.getTime());
				dayList.add(cal);
				// 切换到明天
				currentCal.add(Calendar.DAY_OF_MONTH, 1);
			}
			// 恢复原始日期
			currentCal.set(year, month, day);
			return dayList;
		}

		@Override
		public void notifyDataSetChanged() {
			// Rebuilding here makes every notify re-read mDisplayCal, which is how month changes
			// reach the grid.
			mDateList = getDates(mDisplayCal, firstDayOfWeek);
			super.notifyDataSetChanged();
		}
	}

	// 主要用于日历 WeekGridView，隐藏其实现细节
	@SuppressWarnings("unused")
	class WeekDayAdapter extends BaseAdapter {
		/**
		 * Index 0 is Sunday and index 6 is Saturday, as the colour choice in getView assumes.
		 */
		private String[] mNames;
		private Context mContext;

		public WeekDayAdapter(String[] names, Context context) {
			mNames = names;
			mContext = context;
		}

		public void setWeekDayNames(String[] names) {
			// Only this setter checks for seven names; the constructor accepts any array.
			if (names.length != 7) {
				throw new RuntimeException(
						"The WeekName Array length must be 7!");
			}
			mNames = names;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextSize(12);
				
				
				// 此处修改大 可以设置颜色
				convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			}

			// Rotates by the week start. With SUNDAY (1), i equals pos; with MONDAY (2), pos 0
			// shows index 1 and pos 6 wraps from 7 to 0.
			int i = pos + (firstDayOfWeek - 1);
			if (i == 7) {
				i = 0;
			}
			TextView text = (TextView) convertView;
			text.setText(mNames[i]);

			int color;
			// Indexes 0 and 6 get the Sunday and Saturday colours by resource name. This
			// background replaces the white one set when the view was created.
			if (i == 0) {
				// 此处是星期天颜色
				color = mContext.getResources().getColor(BaseApplication.gApp.resource.getColorId(mContext, "SundayColor"));
			} else if (i == 6) {
				// 此处是星期六颜色
				color = mContext.getResources().getColor(BaseApplication.gApp.resource.getColorId(mContext, "SaturdayColor"));
			} else {
				color = mContext.getResources().getColor(BaseApplication.gApp.resource.getColorId(mContext, "white"));
			}
			
			text.setBackgroundColor(color);

			return convertView;
		}
	}

	/**
	 * Receives the Calendar object from the clicked cell's list entry.
	 */
	public interface OnDateClickListener {
		public void onDateClick(Calendar date);
	}

	public interface CalendarAdapter {
		/**
		 * 得到Date所对应的view,可以做到最大的自由度。该方法被GridView#getView()中调用
		 * 
		 * @param view
		 *            为上一次调用后保留下的View
		 * @param parent
		 *            为将要被创建的View的父亲View
		 * @param date
		 *            为待创建的View对应的时间
		 * @param selection
		 *            为界面上选中的时间，需要高亮
		 * @param current
		 *            为当前显示的月份，用于区分哪些天是要变灰的。
		 * @return 根据 参数自由的生成一个新的view。
		 */
		public View getDateView(View view, ViewGroup parent, Calendar date,
				Calendar selection, Calendar current);
	}

	public interface OnDiplayDateChangedListener {
		public void onDiplayDateChanged(Calendar date);
	}

	/**
	 * Month grid with seven columns, no spacing and a transparent selector, so pressed cells get
	 * no default highlight.
	 */
	static class CalendarGridView extends GridView {

		public CalendarGridView(Context context) {
			super(context);
			initGirdView(context, this);
		}

		public void initGirdView(Context context, GridView v) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 1);
			v.setLayoutParams(params);
			v.setNumColumns(7);
			v.setGravity(Gravity.CENTER);
			v.setSelector(new ColorDrawable(0x00000000));
			v.setVerticalSpacing(0);
			v.setHorizontalSpacing(0);
		}
	}

	/**
	 * The detector that onTouch feeds; mDefaultDetector holds the built-in one for
	 * setGestureDetector(null).
	 */
	private GestureDetector mGestureDetector;
	private GestureDetector mDefaultDetector;

	/** 在事件分发期间拦截Touch，做其他响应 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Returns false so the grid still gets the touch and can report item clicks.
		return false;
	}

	/** 提供自定义的GestureDetector覆盖默认的GestureDetector */
	public void setGestureDetector(GestureDetector detector) {
		if (detector == null) {
			mGestureDetector = mDefaultDetector;
		} else {
			mGestureDetector = detector;
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int MIN_DISTANCE = 200;
		private static final int MIN_VELOCITY = 500;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Rejects diagonal flings where both axes moved more than 200 pixels.
			if (Math.abs(e1.getX() - e2.getX()) > MIN_DISTANCE
					&& Math.abs(e1.getY() - e2.getY()) > MIN_DISTANCE) {
				return false;
			}
			// Example: a finger moving from x 600 to x 300 gives 300 > 200, so with |velocityX|
			// above 500 it steps forward. From 300 to 600, -300 + 200 < 0, so it steps back.
			if (e1.getX() - e2.getX() > MIN_DISTANCE
					&& Math.abs(velocityX) > MIN_VELOCITY) {
				animateToNextMonth();
				return true;
			} else if (e1.getX() - e2.getX() + MIN_DISTANCE < 0
					&& Math.abs(velocityX) > MIN_VELOCITY) {
				animateToPrevMonth();
				return true;
			}
			return false;
		}
	}

	/** item被点击事件的响应 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the adapter from the grid that was clicked, so the same handler serves both grids.
		CalendarGridAdapter adapter = ((CalendarGridAdapter) parent.getAdapter());
		Calendar cal = (Calendar) adapter.getItem(position);
		// mSelectCalendar gets a copy of the time, but the adapters receive the list's own
		// Calendar, so the highlighted object is the cell entry itself.
		mSelectCalendar.setTime(cal.getTime());
		mAdapterOne.setSelectedCalendar(cal);
		mAdapterTwo.setSelectedCalendar(cal);
		if (mDateClickListener != null) {
			mDateClickListener.onDateClick(cal);
		} else {
			// With no listener set, the click is only logged.
			Log.i("CalendarView.class",
					"DateClick:" + cal.toString());
		}
	}
}
