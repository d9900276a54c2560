/*
 * Lets the user set a sleep reminder's time on hour, minute and AM/PM wheels and open a
 * repeat-days picker, working on the shared reminder in UiUtils.currentRemind. onCreateView builds
 * the list row, then the wheels, then the row data. The wheel setup reads currentRemind.time, so
 * currentRemind must be set before the view is created. Each finished scroll writes the picked
 * time straight back into currentRemind.time as minutes since midnight. Tapping the row opens
 * FragmentAlertSett in "week" mode, and UpdatWhenExitOtherFragment refreshes the row's text when
 * that picker returns.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import as.baselibray.ui.ListViewITTIaAdapter;
import as.baselibray.util.TimeFormatUtil;
import as.golfit.R;
import as.golfit.util.UiUtils;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.data.AlertRemindData;
import com.blelibrary.data.SleepData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FragmentSettSleep extends Fragment{

	private View RootView;
	FrameToActivityCb mToActivityCb;
	private ListView mListView;
	private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private ListViewITTIaAdapter mSimpleAdapter;
	private SleepData mSleepData;
	/**
	 * Wheel positions taken at setup and again at each scroll start: hour 0–23, minute 0–59,
	 * format 0 for AM and 1 for PM.
	 */
	int mCurrentHourItem , mCurrentMinItem , mCurrentformatItem;
	/**
	 * Positions read when a scroll ends; int_format_item holds the resulting 24-hour hour, not an
	 * AM/PM index.
	 */
	int int_hour_item , int_minute_item , int_format_item;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("logdel","FragmentAlertOp onCreateView");
		RootView = inflater.inflate(R.layout.frag_settingsleep, container, false);
		mSleepData = new SleepData();
		As_initView();
		As_initWheel();
		As_initData();
		return RootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("logdel","FragmentSettSleep onResume");
	}


	@Override
	public void onPause() {
		super.onPause();
		Log.v("logdel","FragmentSettSleep onPause");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("logdel","FragmentSettSleep onDestroy");
		// Drops the shared reminder, so the next screen that uses it has to set it again before
		// building its view.
		UiUtils.currentRemind = null;
	}
	
	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb){
		this.mToActivityCb = mToActivityCb;
	}

	
	private void As_initView()
	{
		mListView = RootView.findViewById(R.id.lv_week);
		mSimpleAdapter = new ListViewITTIaAdapter(getActivity(), listItem, R.layout.absluetooth_listview_item);
		mListView.setAdapter(mSimpleAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only row 0 exists. It opens the week picker with the same activity callback and
				// adds it to the back stack, so Back returns here.
				if(position==0){
					FragmentAlertSett weekpicker = new FragmentAlertSett();
					weekpicker.Regsiter_ToActivityCb(mToActivityCb);
					weekpicker.setScreenType("week");
					getFragmentManager().beginTransaction().replace(R.id.fl_content, weekpicker).addToBackStack(null).commit();
				}
			}

		});
		
	}
	/**
	 * 這裡我初始化滾輪，先設定每個滾輪的Adapter和ID号，然后設定是否要循環滾動
	 */
	private void As_initWheel()
	{
		// The wheels are given ids 1, 2 and 3 so that the scroll listener can find them with
		// RootView.findViewById. After setId they can no longer be found by their layout ids.
		WheelView hours = RootView.findViewById(R.id.hour);
        hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hours.setId(1);
        
        WheelView mins = RootView.findViewById(R.id.mins);
        // Minutes are shown with two digits, and only this wheel wraps from 59 back to 0.
        mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        mins.setId(2);
        
        WheelView format = RootView.findViewById(R.id.format);
        format.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), new String[]{"AM", "PM"}));
        format.setId(3);
        format.setbgshow(0);
        hours.setbgshow(0);
        mins.setbgshow(0);
        mins.setCyclic(true);
        
        
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);
        // A time format of 0 is the 24-hour display, so the AM/PM wheel is hidden; in the other
        // format AM is the starting choice.
        if(TimeFormatUtil.getTimeFormat(getActivity()) == 0) {
        	format.setVisibility(View.GONE);
        	
        }else{
        	mCurrentformatItem = 0;
        }
        
        // currentRemind.time counts minutes since midnight, so 1350 gives hour 22 and minute 30.
        // Wheel positions match these values because the hour wheel lists 0–23.
        mCurrentHourItem = UiUtils.currentRemind.time/60;
        mCurrentMinItem = UiUtils.currentRemind.time%60;
        
        hours.setCurrentItem(mCurrentHourItem);
        mins.setCurrentItem(mCurrentMinItem);
        // Hours 12–23 select PM. With 22:30 the format wheel starts on PM, and this happens even
        // when the wheel is hidden.
        if (mCurrentHourItem >= 12)
        {
        	mCurrentformatItem = 1;
        	
        }
        format.setCurrentItem(mCurrentformatItem);
        int_hour_item 	= mCurrentHourItem;
        int_minute_item = mCurrentMinItem;

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		format.addScrollingListener(scrollListener);
		
	}
	
	
	/**
	 * Scroll start snapshots all three wheel positions. onScrollingFinished reads the AM/PM wheel
	 * again, as it stands after the scroll, for the AM/PM correction.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        // Records where all three wheels stood before the user moved one of them.
        public void onScrollingStarted(WheelView wheel) {
			WheelView hour = RootView.findViewById(1);
			WheelView minute = RootView.findViewById(2);
			WheelView format = RootView.findViewById(3);
			mCurrentHourItem = hour.getCurrentItem();
			mCurrentMinItem = minute.getCurrentItem();
			mCurrentformatItem = format.getCurrentItem();
			
        }
        public void onScrollingFinished(WheelView wheel) {
    		WheelView hour = RootView.findViewById(1);
    		WheelView minute = RootView.findViewById(2);
    		WheelView format = RootView.findViewById(3);
    		int_hour_item   = hour.getCurrentItem();
			int_minute_item = minute.getCurrentItem();
			// The hidden AM/PM wheel of 24-hour mode counts as PM for any hour of 12 or more, as
			// at setup, so the hour is kept as is.
			mCurrentformatItem = format.getVisibility() == View.VISIBLE ? format.getCurrentItem()
					: (int_hour_item >= 12 ? 1 : 0);
			// Converts the hour wheel and AM/PM choice into a 24-hour hour. Hour 7 with PM gives
			// 19, hour 19 with AM gives 7, and hour 19 with PM stays 19.
			if(mCurrentformatItem == 1 && hour.getCurrentItem() <=11)
			{
				
				int_format_item = hour.getCurrentItem() + 12;
			}else if(mCurrentformatItem == 0 && hour.getCurrentItem() >11){
				
				int_format_item = hour.getCurrentItem() - 12;
			}else{
				
				int_format_item = hour.getCurrentItem();
			}
			// Stored as minutes since midnight, so 19:30 is written as 19*60+30 = 1170.
			UiUtils.currentRemind.time = int_format_item*60 + int_minute_item;
        }
    };
	
	private void As_initData()
	{
		// This is the single list row, and it must stay at index 0. The click handler and
		// UpdatWhenExitOtherFragment both address position 0. A view built again (back from the
		// week picker) starts the list afresh.
		listItem.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("left_icon", 0);
		map.put("leftText", getActivity().getString(R.string.sleep_repeat));
		// The right-hand text describes the reminder's repeat-day mask.
		map.put("ItemText", UiUtils.describeDays(getActivity(), UiUtils.currentRemind.week));
		map.put("icon_more", R.drawable.aluetooth_more);
		listItem.add(map);
	}

	
	public int right_txt_save(AlertRemindData data){
		return 0;
 	}
	
	/**
	 * from_target must not be null. For "week", the row text is rebuilt from the returned
	 * reminder's day mask. The adapter is notified in every case.
	 */
	public void UpdatWhenExitOtherFragment(AlertRemindData data, String from_target){	
		if(from_target.equals("week")){
			listItem.get(0).put("ItemText",
					UiUtils.describeDays(getActivity(), data.week));
		}
		mSimpleAdapter.notifyDataSetChanged();
	}

}
