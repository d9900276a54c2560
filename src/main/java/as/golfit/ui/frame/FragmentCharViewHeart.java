/*
 * Shows one day of heart-rate data at a time. The arrows step a Calendar by one day, and
 * UpdateDayShow keeps it from passing today and asks HeartRatePresenter to load that day. The
 * presenter is given the line chart and reports the day's average and maximum back through
 * mPresentCbToView.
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
import as.baselibray.ui.LineChartViewPublic;
import as.golfit.R;
import as.golfit.presenter.HeartRatePresenter;
import as.golfit.presentview.PresentCbToView;
import as.golfit.ui.FrameToActivityCb;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentCharViewHeart extends Fragment{
	private HeartRatePresenter mPS_Heart;
	private View RootView;
	TextView Txt_data_max, Txt_data_avg, Txt_day;
	Calendar calen_day;

	private ImageButton btn_day_left, btn_day_right;
	private LineChartViewPublic mLineChart;

	private FrameToActivityCb mToActivityCb;
	
	/**
	 * Only "AllHeart" reports are handled; obj is an int array with the average at index 0 and the
	 * maximum at index 1. A maximum of 0 calls ShowXcontrollerShowSpec on the chart again, the
	 * same call made during setup.
	 */
	private PresentCbToView mPresentCbToView= new PresentCbToView(){

		@Override
		public void Cb_View(String type, int arg1, int arg2, int arg3,
				Object obj) {
			if (type.equals("AllHeart")){
				int[] heartdata =  (int[]) obj;
				Txt_data_avg.setText("" + heartdata[0]);
				Txt_data_max.setText("" + heartdata[1]);
				if (heartdata[1] == 0) {
					mLineChart.ShowXcontrollerShowSpec();
				}}
			
		}};

	private OnClickListener onClick = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.charview_daychart_minus_ImageButton) {
				UpdateDayShow(-1, Txt_day, calen_day);
			} else if (id == R.id.charview_daychart_plus_ImageButton) {
				UpdateDayShow(+1, Txt_day, calen_day);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.activity_chartview_heartrate,
				container, false);

		calen_day = Calendar.getInstance();

		As_initView();	
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("logdel", "FragmentCharViewHeart onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

 
	public void Regsiter_ToActivityCb(FrameToActivityCb toActivityCb) {
		mToActivityCb = toActivityCb;
	}

	private void As_initView() {  
		Txt_data_max = RootView
				.findViewById(R.id.charviewheart_max_view);
		Txt_data_avg = RootView
				.findViewById(R.id.charviewheart_avg_view);

		btn_day_left = RootView
				.findViewById(R.id.charview_daychart_minus_ImageButton);
		btn_day_right = RootView
				.findViewById(R.id.charview_daychart_plus_ImageButton);
		Txt_day = RootView
				.findViewById(R.id.charview_daychart_days_TextView);

		btn_day_left.setOnClickListener(onClick);
		btn_day_right.setOnClickListener(onClick);

		mLineChart = RootView
				.findViewById(R.id.charviewheart_lineChartView);
		mLineChart.ShowXcontrollerShowSpec();
		
		// Created after mLineChart is found, because the chart is passed in. It is also created
		// before UpdateDayShow, which calls loadDayData on it.
		mPS_Heart = new HeartRatePresenter(this.getActivity(), mPresentCbToView, mLineChart);

		// A zero shift shows today and triggers the first load.
		UpdateDayShow(0, Txt_day, calen_day);
	}

	/**
	 * Uses the same day stepping as the bar chart fragment. A move past today is undone by one day
	 * and leaves the label and data unchanged. Otherwise the label is updated, the plus arrow is
	 * disabled on today, and that day's heart data is loaded.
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
		// Comparing years first lets day 1 of next year count as future despite its small day of
		// year.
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
			mPS_Heart.loadDayData("day", calen);
		}
	}
	
	
}
