/*
 * Shows step, sleep or calorie bar charts with three navigators: a day picker, a week picker and a
 * year picker. Each navigator has its own Calendar, which the arrow buttons shift. Each
 * Update*Show method moves its Calendar, limits the forward arrow at the present period, writes
 * the range label and asks ChartPresenter to load that range. onCreateView must create the
 * calendars and the presenter before As_initView, because As_initView hands the charts to the
 * presenter and runs the first load for each range. List results come back through getSucess and
 * are posted to the UI thread to set the adapter's item count.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import as.baselibray.util.DateUtil;
import as.baselibray.ui.PullToRefreshView;
import as.golfit.R;
import as.golfit.presenter.ChartPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.ui.FrameToActivityCb;

import com.db.chart.view.BarChartView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentCharView extends Fragment implements PS_GetFromSqlResult {
	private ChartPresenter mPS_ChartView;
	/**
	 * Chart kind, passed to initCharts during view setup, so Init_ShowType must set it before
	 * onCreateView to affect the charts.
	 */
	String ShowType = "step";
	private View RootView;
	TextView Txt_data;
	TextView Txt_day;
	TextView Txt_week;
	TextView Txt_month;
	private TextView Txt_Uint;

	Calendar calen_day;
	Calendar calen_week;
	Calendar calen_month;

	private ImageButton btn_day_left, btn_day_right, btn_week_left,
			btn_week_right, btn_month_left, btn_month_right;
	private PullToRefreshView mPullToRefreshView;

	private FrameToActivityCb mToActivityCb;

	/**
	 * The week arrows move seven days through UpdateWeekShow, and the month arrows move one whole
	 * year through UpdateYearShow.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.charview_daychart_minus_ImageButton) {
				UpdateDayShow(-1, Txt_day, calen_day);
			}

			if (v.getId() == R.id.charview_daychart_plus_ImageButton) {
				UpdateDayShow(+1, Txt_day, calen_day);
			}

			if (v.getId() == R.id.charview_weekchart_minus_ImageButton) {
				UpdateWeekShow(-7, Txt_week, calen_week);
			}

			if (v.getId() == R.id.charview_weekchart_plus_ImageButton) {
				UpdateWeekShow(+7, Txt_week, calen_week);
			}

			if (v.getId() == R.id.charview_monthchart_minus_ImageButton) {
				UpdateYearShow(-1, Txt_month, calen_month);
			}

			if (v.getId() == R.id.charview_monthchart_plus_ImageButton) {
				UpdateYearShow(+1, Txt_month, calen_month);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.activity_chartview, container,
				false);

		calen_day = Calendar.getInstance();
		calen_week = Calendar.getInstance();
		// With Sunday as the first day, setting DAY_OF_WEEK to SUNDAY in UpdateWeekShow lands on
		// the start of the week that holds the date.
		calen_week.setFirstDayOfWeek(Calendar.SUNDAY);
		calen_month = Calendar.getInstance();

		// Built before As_initView, which calls initCharts and the three load methods on it.
		mPS_ChartView = new ChartPresenter(getActivity(), this);
		As_initView();		
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rerun on every resume, so a type set by Init_ShowType after creation still updates the
		// unit label.
		UpdateShowType();
		Log.v("logdel", "FragmentCharMain onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("logdel", "FragmentCharMain onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("logdel", "FragmentCharMain onDestroy");
	}
 
	@Override
	public void getSucess(Object obj) {
		// Only list results are handled, and their size becomes the adapter's item count.
		if (obj instanceof List<?>) {
			// Posted with runOnUiThread so the adapter and refresh view are touched on the UI
			// thread whatever thread delivered the result.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyPagerAdapter adapter = (MyPagerAdapter) mPullToRefreshView
							.getRefreshableView().getAdapter();
					if (adapter != null && obj != null) {
						adapter.UpdateItemNum(((List<?>) obj).size());
						mPullToRefreshView.onRefreshComplete();
					}
				}
			});
		}
	}

	@Override
	public void getFail(String msg) {
	}

	public void Init_ShowType(String showtype) {
		ShowType = showtype;
	}

	private void UpdateShowType() {
		// Example: "sleep" uses a string resource, "cal" shows "kcal", and "step" falls through
		// and shows "step" itself.
		if (ShowType.equals("sleep")) {
			Txt_Uint.setText(R.string.charview_uint_sleep);
		} else if (ShowType.equals("cal")) {
			Txt_Uint.setText("kcal");
		} else {
			Txt_Uint.setText(ShowType);
		}
	}

	public void Regsiter_ToActivityCb(FrameToActivityCb toActivityCb) {
		mToActivityCb = toActivityCb;
	}

	private void As_initView() {
		// 下拉刷新控件
		mPullToRefreshView = RootView
				.findViewById(R.id.fragemtn_chartviw_pullzoomview);
		// Pull gestures are disabled, though getSucess still calls onRefreshComplete on this view.
		mPullToRefreshView.setMode(Mode.DISABLED);

		BarChartView mBarchartDay = RootView
				.findViewById(R.id.ScrollViewPagerChartDay);
		BarChartView mBarchartWeek = RootView
				.findViewById(R.id.ScrollViewPagerChartWeek);
		mPS_ChartView.initCharts(mBarchartDay, mBarchartWeek, ShowType);
		
		Txt_Uint = RootView.findViewById(R.id.charview_sportunit);

		Txt_data = RootView.findViewById(R.id.charview_maxvalue);

		btn_day_left = RootView
				.findViewById(R.id.charview_daychart_minus_ImageButton);
		btn_day_right = RootView
				.findViewById(R.id.charview_daychart_plus_ImageButton);
		btn_week_left = RootView
				.findViewById(R.id.charview_weekchart_minus_ImageButton);
		btn_week_right = RootView
				.findViewById(R.id.charview_weekchart_plus_ImageButton);
		btn_month_left = RootView
				.findViewById(R.id.charview_monthchart_minus_ImageButton);
		btn_month_right = RootView
				.findViewById(R.id.charview_monthchart_plus_ImageButton);

		Txt_day = RootView
				.findViewById(R.id.charview_daychart_days_TextView);
		Txt_week = RootView
				.findViewById(R.id.charview_weekchart_days_TextView);
		Txt_month = RootView
				.findViewById(R.id.charview_monthchart_days_TextView);

		btn_day_left.setOnClickListener(onClick);
		btn_day_right.setOnClickListener(onClick);
		btn_week_left.setOnClickListener(onClick);
		btn_week_right.setOnClickListener(onClick);
		btn_month_left.setOnClickListener(onClick);
		btn_month_right.setOnClickListener(onClick);

		// Each navigator runs once with a zero shift to show the current day, week and year and
		// start the first loads. The buttons must already be found, because these calls enable or
		// disable the forward arrows.
		UpdateDayShow(0, Txt_day, calen_day);
		UpdateWeekShow(0, Txt_week, calen_week);
		UpdateYearShow(0, Txt_month, calen_month);
	}

	/**
	 * Shifts calen by add days, then compares it with now by year and day of year. A date after
	 * today is rolled back one day and nothing else changes, so the label and data stay on the
	 * previous day. Otherwise the label is written, the plus arrow is disabled when the date is
	 * today, and that day's data is loaded. Example: with today at day 100, plus from day 100
	 * gives 101, which is rolled back; plus from day 99 gives 100, which is shown with plus
	 * disabled.
	 */
	final void UpdateDayShow(int add, TextView day, Calendar calen) {
		calen.add(Calendar.DATE, add);

		SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar getcalen = Calendar.getInstance();
		if (add != 0) {
			DateUtil.normalizeDay(getcalen);
		}
		int RealYear = getcalen.get(Calendar.YEAR);
		int SetYear = calen.get(Calendar.YEAR);
		int RealDayOfYear = getcalen.get(Calendar.DAY_OF_YEAR);
		int SetDayOfYear = calen.get(Calendar.DAY_OF_YEAR);
		// The year test handles year ends: day 1 of next year counts as future even though its day
		// of year is smaller than today's.
		if ((SetYear == RealYear && SetDayOfYear > RealDayOfYear)
				|| SetYear > RealYear) {
			calen.add(Calendar.DATE, -1);
		} else {
			day.setText(dateformatter.format(calen.getTimeInMillis()));
			if ((SetYear == RealYear && SetDayOfYear >= RealDayOfYear)
					|| SetYear > RealYear) {
				btn_day_right.setEnabled(false);
			} else {
				btn_day_right.setEnabled(true);
			}
			mPS_ChartView.loadDayData("day", calen);
		}
	}

	/**
	 * Shifts calen by add days and moves it to the Sunday of its week, then builds the same Sunday
	 * for the current week in oldcalen. When both give the same day count, the forward arrow is
	 * disabled, so paging stops at the current week. The label shows that Sunday and the end date
	 * DateUtil.getRangeEnd gives for it, and the week's data is loaded from the Sunday.
	 */
	final void UpdateWeekShow(int add, TextView week, Calendar calen) {
		SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar oldcalen = Calendar.getInstance();
		// Uses the same first day as calen_week, so setting SUNDAY picks the matching week for
		// both calendars.
		oldcalen.setFirstDayOfWeek(Calendar.SUNDAY);
		oldcalen.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		calen.add(Calendar.DATE, add);
		calen.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		DateUtil.normalizeDay(calen);
		DateUtil.normalizeWeek(oldcalen);

		// compare in whole days since the epoch
		long selecttime = calen.getTimeInMillis() / 1000 / 3600 / 24;
		long oldtime = oldcalen.getTimeInMillis() / 1000 / 3600 / 24;
		if (selecttime == oldtime) {
			btn_week_right.setEnabled(false);
		} else {
			btn_week_right.setEnabled(true);
		}

		Date nowdata = calen.getTime();
		Date lastData = DateUtil.getRangeEnd(nowdata, 1);
		week.setText(dateformatter.format(nowdata) + " ~ "
				+ dateformatter.format(lastData));
		mPS_ChartView.loadWeekData("week", calen);
	}

	/**
	 * Shifts calen by add years and disables the forward arrow once it reaches the current year.
	 * The label shows only the year, and that year's data is loaded.
	 */
	final void UpdateYearShow(int add, TextView month, Calendar calen) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy");

		calen.add(Calendar.YEAR, add);

		Calendar nowcal = Calendar.getInstance();
		if (calen.get(Calendar.YEAR) == nowcal.get(Calendar.YEAR)) {
			btn_month_right.setEnabled(false);
		} else {
			btn_month_right.setEnabled(true);
		}

		month.setText(mSimpleDateFormat.format(calen.getTimeInMillis()));
		mPS_ChartView.loadYearData("year", calen);
	}
}
