/*
 * Edits a start time and an end time plus an on/off switch, read from SyncPresenter.getSyncState
 * and sent back through startSync. As_InitNotiONOFF turns the stored minutes of the day into two
 * time rows (raw value under "hour24", formatted text under "right") and adds a trailing
 * LHC_ALARMRE row. App_infomation_tem keeps the two time rows so the switch can remove them and
 * put them back. MyExpandableListItemAdapter draws each time row with expandable hour, minute and
 * am/pm wheels, whose scroll listener records positions in per-row arrays that LhcGetTime reads on
 * save. Regsiter_ToActivityCb must be called before the presenter first asks for the Bluetooth
 * service.
 */
package as.golfit.ui.frame;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import as.baselibray.ui.titlelist.AlphaInAnimationAdapter;
import as.baselibray.ui.titlelist.ExpandableListItemAdapter;
import as.baselibray.util.TimeFormatUtil;
import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.SyncPresenter;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.util.UiUtils;

import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FragmentSettPreSleep extends Fragment{
	private View RootView;
	private TextView txt_right_save;
	private ToggleButton monoff;
	private ListView mListView;
	public FrameToActivityCb mToActivityCb;
	MyExpandableListItemAdapter mExpandableListItemAdapter;
	public FragmentManager fragmentManager;
	private ImageButton btn_back;
	/**
	 * Rows handed to the adapter: the two time rows followed by the LHC_ALARMRE row, or only that
	 * last row while the switch is off.
	 */
	ArrayList<Map<String, Object>> App_infomation = new ArrayList<Map<String, Object>>();
	/**
	 * The two time rows only, filled before the trailing row is added; the adapter constructor
	 * reads its entries 0 and 1.
	 */
	ArrayList<Map<String, Object>> App_infomation_tem = new ArrayList<Map<String, Object>>();
	
	private SyncPresenter mps_presleep ;

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.activity_alarm, container, false);
		mps_presleep = new SyncPresenter(getActivity(), mPresentGetBleService);
		// fragmentManager is public and may be set by the host before this runs; it is looked up
		// only when still null.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		// Views must be found first because As_InitNotiONOFF sets monoff and mListView, and
		// As_InitNotiONOFF must run before the adapter is built because the constructor reads
		// App_infomation_tem.
		Lhc_InintView();
		As_InitNotiONOFF();
		mExpandableListItemAdapter = new MyExpandableListItemAdapter(
				getActivity(), App_infomation);
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(
				mExpandableListItemAdapter);
		animationAdapter.setAbsListView(mListView);
		mListView.setAdapter(animationAdapter);
		Lhc_GetBLESetting();
		setupitemlistion();
		return RootView;
	}
	
	/**
	 * The service is looked up from mToActivityCb at call time, so Regsiter_ToActivityCb must run
	 * before the presenter first asks for it. As a field initializer, this object exists before
	 * onCreateView uses it.
	 */
	private PresentGetBleService  mPresentGetBleService = new PresentGetBleService() {
		
		@Override
		public BluetoothLeService GetBleService() {
			return mToActivityCb.Cb_GetBleService();
		}
	};

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
		this.mToActivityCb = mToActivityCb;
	}

	private void setupitemlistion() {
	}

	public void btn_return_clicked(View v) {
		fragmentManager.popBackStack();
	}

	private void Lhc_InintView() {
		mListView = RootView.findViewById(R.id.activity_alarm_list);
		TextView Txt_title = RootView
				.findViewById(R.id.base_layout_head_title);
		Txt_title.setText(getString(R.string.btn_int_handler));
		btn_back = RootView
				.findViewById(R.id.activity_return_button);
		txt_right_save = RootView
				.findViewById(R.id.btn_right_save);
		txt_right_save.setOnClickListener(Onclick);
		txt_right_save.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(Onclick);
		btn_back.setVisibility(View.VISIBLE);
		monoff = RootView.findViewById(R.id.monoffs);
		monoff.setOnClickListener(Onclick);

	}

	private void As_InitNotiONOFF() {
		App_infomation.clear();
		App_infomation_tem.clear();
		int[] App_item = {R.string.LHC_ALARMFROM,
				R.string.LHC_ALARMTO };
		String[] items = new String[App_item.length];
		// startTime and endTime are minutes since midnight; they are split with /60 and %60 below.
		int mrhour = mps_presleep.getSyncState().startTime;
		int srhour = mps_presleep.getSyncState().endTime;
		
		int alarm = mps_presleep.getSyncState().enable;
		// The switch counts as off when both times are 0 or enable is 0. For example, start 1320,
		// end 360 and enable 1 give on. This check runs before the defaults below, so negative
		// times do not count as 0 here.
		boolean bopen =!((mrhour==0&&srhour==0)||alarm==0);
	
		// A negative start falls back to 1320 (22:00) and a negative end falls back to 360
		// (06:00).
		if (mrhour < 0) {
			mrhour = 22 * 60 + 00;
			
		}
		if (srhour < 0) {
			
			srhour = 6 * 60 + 00;
		}

		int minteime = mrhour;
		int gm_HH = minteime / 60;
		String mMeridiem = "";
		// Format 1 adds am/pm, with hour 0 shown as 12 like the wheel. For example, 1320 shows as
		// "10:00  pm" and otherwise as "22:00".
		if (TimeFormatUtil.getTimeFormat(getActivity()) == 1) {
			if (gm_HH >= 12) {
				gm_HH -= 12;
				mMeridiem = "  pm";
			} else {
				mMeridiem = "  am";
			}
			if (gm_HH == 0) {
				gm_HH = 12;
			}

		}
		// Both parts are padded to two digits, so 360 shows as "06:00" in 24-hour form and "06:00
		// am" in 12-hour form.
		items[0] = String.format("%02d", gm_HH) + ":"
				+ String.format("%02d", minteime % 60) + mMeridiem;
		minteime = srhour;
		gm_HH = minteime / 60;
		mMeridiem = "";
		if (TimeFormatUtil.getTimeFormat(getActivity()) == 1) {
			if (gm_HH >= 12) {
				gm_HH -= 12;
				mMeridiem = "  pm";
			} else {
				mMeridiem = "  am";
			}
			if (gm_HH == 0) {
				gm_HH = 12;
			}

		}
		items[1] = String.format("%02d", gm_HH) + ":"
				+ String.format("%02d", minteime % 60) + mMeridiem;

			
		// These values are after the defaults, so "hour24" always holds a usable minute count for
		// the wheels.
		int[] Timetem = { mrhour, srhour };

		for (int i = 0; i < App_item.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", 0);
			map.put("ItemText", getString(App_item[i]));
			map.put("right", items[i]);
			map.put("hour24", Timetem[i]);
			map.put("Imagemore", 0);
			App_infomation.add(map);
		}

		// The same map objects are shared by both lists, and this copy holds only the two time
		// rows because the trailing row is added later.
		App_infomation_tem.addAll(App_infomation);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemText", getString(R.string.LHC_ALARMSET));
		// When off, the time rows are dropped so that only the trailing row added below is shown.
		if (bopen == false) {
			monoff.setChecked(false);
			App_infomation.clear();
		} else {
			monoff.setChecked(true);
			mListView.setVisibility(View.VISIBLE);
		}
		map = new HashMap<String, Object>();
		map.put("ItemText", getString(R.string.LHC_ALARMRE));
		map.put("right", "");
		map.put("ItemImage", 0);
		map.put("Imagemore", 0);
		// The trailing row is always last; getTitleView gives it its own layout and getContentView
		// gives it no wheels.
		App_infomation.add(map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mps_presleep.release();
	}

	private Handler mHander = new Handler();

	private View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_right_save) {
				Lhc_SyntoBle();
			} else if (v.getId() == R.id.activity_return_button) {
					btn_return_clicked(v);
			} else {
				if (v.getId() == R.id.monoffs) {
					ToggleButton toggle = (ToggleButton) v;
					if (toggle.isChecked()) {
						// Turning on puts the two saved time rows back in front of the trailing
						// row. Turning off removes rows from the front until only the trailing row
						// is left.
						App_infomation.addAll(0, App_infomation_tem);
					} else {
						while (App_infomation.size() > 1) {
							App_infomation.remove(0);
						}
					}
					// The adapter's items are replaced from App_infomation so that the list
					// matches the switch.
					if (mExpandableListItemAdapter.getItems() != null) {
						mExpandableListItemAdapter.clear();
						mExpandableListItemAdapter.addAll(App_infomation);
					}
					
				}
			}
		}


	};
	
	public void Lhc_SyntoBle() {
		mExpandableListItemAdapter.LhcGetWeekSetting();
		// The first startSync argument is 255 while the switch is on and 0 while it is off.
		int temmweek = (monoff.isChecked()) ? 255  : 0;
		// Both times come from the wheel position arrays as minutes since midnight, so they match
		// the wheels even if the rows were never expanded.
		int temalartime = mExpandableListItemAdapter.LhcGetTime(0);
		int syntime = mExpandableListItemAdapter.LhcGetTime(1);
		mps_presleep.startSync(temmweek, temalartime, syntime);
		
	}

	public void Lhc_GetBLESetting() {
		

	}

	/**
	 * Rebuilds the rows from the presenter's current state, refills the adapter and resets the
	 * weekday ticks to all seven.
	 */
	public void Lhc_GetSettingDone() {
		As_InitNotiONOFF();
		mExpandableListItemAdapter.clear();
		mExpandableListItemAdapter.addAll(App_infomation);
		mExpandableListItemAdapter.LhcReloadData();
	}

	private class MyExpandableListItemAdapter extends
			ExpandableListItemAdapter<Map<String, Object>> {
		private Context mContext;
		private ArrayList<Map<String, Object>> App_data = new ArrayList<Map<String, Object>>();

		public MyExpandableListItemAdapter(Activity context,
				List<Map<String, Object>> items) {
			super(context, R.layout.expandable_list_item, R.id.test_title,
					R.id.test_content, items);

			mContext = context;
			initweekdata(255);
			// Splits each stored minute count into an hour from 0 to 23 and a minute; for example,
			// 1320 gives 22 and 0.
			for (int i = 0; i < currentitemh.length; i++) {
				int stored = (Integer) App_infomation_tem.get(i).get("hour24");
				currentitemh[i] = stored / 60;
				currentitemm[i] = stored % 60;
			}

		}

		/**
		 * Bit i of weekset ticks weekday row i. For example, 5 (bits 0 and 2) ticks rows 0 and 2,
		 * and 255 ticks all seven.
		 */
		private void initweekdata(int weekset) {
			App_data.clear();
			for (int i = 0; i < 7; i++) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("left", 0);
				map.put("center", mContext.getString(UiUtils.weekdayNameIds[i]));
				int checkdweek = 1 << i;
				if ((checkdweek & weekset) > 0) {
					map.put("right", R.drawable.tick_mini);
				} else {
					map.put("right", 0);
				}
				App_data.add(map);
			}

		}

		/**
		 * Rebuilds a bitmask from the ticked weekday rows. After initweekdata(255) it returns 127,
		 * because only seven rows exist.
		 */
		public int LhcGetWeekSetting() {
			int weekset = 0;
			for (int i = 0; i < App_data.size(); i++) {
				int ichecksum = (Integer) App_data.get(i).get("right");
				if (ichecksum > 0) {
					weekset += (1 << i);
				}
			}
			return weekset;
		}

		/**
		 * Per-row wheel positions, indexed by the row position stored in each wheel's tag, so only
		 * rows 0 and 1 fit. Until that row's wheels are built they hold the shown time, with the
		 * hour as 0 to 23 and am/pm 0.
		 */
		int[] currentitemh = new int[2];
		int[] currentitemm = new int[2];
		int[] currentitemmformat = new int[2];

		// In 12-hour mode the am/pm wheel adds 12 hours for pm.
		public int LhcGetTime(int _index) {
			if (_index == 0) {
				if (TimeFormatUtil.getTimeFormat(getActivity()) == 1) {

					// The hour wheel's item 0 is "12", so 12 am is (0+0*12)*60 = 0, 12 pm is
					// (0+1*12)*60 = 720, and item 10 pm with minute 30 is 1350.
					return (currentitemh[0] + currentitemmformat[0] * 12) * 60
							+ currentitemm[0];
				}
				return currentitemh[0] * 60 + currentitemm[0];
			} else {
				if (TimeFormatUtil.getTimeFormat(getActivity()) == 1) {

					return (currentitemh[1] + currentitemmformat[1] * 12) * 60
							+ currentitemm[1];
				}
				return currentitemh[1] * 60 + currentitemm[1];
			}
		}

		@Override
		public View getTitleView(int position, View convertView,
				ViewGroup parent) {
			Zujian zujian = new Zujian();

			// The trailing row is recognised by its text and not by its position, and it gets the
			// expandlist_item1 layout. The title view is inflated fresh on every call.
			if (((String) getItem(position).get("ItemText"))
					.equals(getString(R.string.LHC_ALARMRE))) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.expandlist_item1, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.expandlist_item, null);
			}

			zujian.itemtxtleft = convertView
					.findViewById(R.id.itemtxtv_left);
			zujian.itemtxtright = convertView
					.findViewById(R.id.itemtxtv_right);
			zujian.right_more = convertView
					.findViewById(R.id.leftitem_iv);
			convertView.setTag(zujian);
			if (zujian.itemtxtleft != null) {
				zujian.itemtxtleft.setText((String) getItem(position).get(
						"ItemText"));

			}
			if (zujian.itemtxtright != null) {
				zujian.itemtxtright.setText((String) getItem(position).get(
						"right"));
			}
			if (zujian.right_more != null) {
			}

			return convertView;
		}

		@Override
		public View getContentView(int position, View convertView,
				ViewGroup parent) {
			// The last row, which is the LHC_ALARMRE row in every list built here, has no content
			// view.
			if (position == this.getItems().size() - 1) {
				convertView = null;
			} else {

				wheel_view Temwheel_view = new wheel_view();
				// Wheels are set up only when a content view is first inflated. A reused view
				// keeps its wheels and their positions, and initwheel_view does not run again for
				// it.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.expandlist_item_wheel, null);
					Temwheel_view.wheel_hour = ((WheelView) convertView
							.findViewById(R.id.wheelhour));
					Temwheel_view.wheel_mini = ((WheelView) convertView
							.findViewById(R.id.wheelmini));
					Temwheel_view.wheel_format = ((WheelView) convertView
							.findViewById(R.id.wheelformat));
					convertView.setTag(Temwheel_view);
					initwheel_view(position, Temwheel_view);
				} else {
					Temwheel_view = (wheel_view) convertView.getTag();
				}

			}

			return convertView;

		}

		private String[] Str_hour24;
		private int mCurrentHourItem = 0;
		private int mCurrentMinItem = 0;
		// Wheel ids: 1 = hour, 2 = minute, 3 = am/pm; the tag holds the row index.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The tag is the row position that initwheel_view set, so the result is 0 or 1 for
				// the two time rows.
				final int index = ((Integer) wheel.getTag()).intValue();
				final int currentitem = wheel.getCurrentItem();
				switch (wheel.getId()) {
				case 1:
					mCurrentHourItem = currentitem;
					currentitemh[index] = currentitem;
					break;
				case 2:
					mCurrentMinItem = currentitem;
					currentitemm[index] = currentitem;
					break;
				case 3:
					currentitemmformat[index] = currentitem;
					break;
				}
			}
		};

		/**
		 * Sets up the am/pm wheel (id 3), the hour wheel (id 1) and the minute wheel (id 2, items
		 * 0 to 59). Each wheel is tagged with the row position and shares the scroll listener. It
		 * then moves the wheels to the row's stored time and copies those positions into the
		 * arrays.
		 */
		private void initwheel_view(int position, wheel_view Temwheel_view) {
			WheelView tem_wheel = Temwheel_view.wheel_format;
			ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(
					mContext, new String[] { "am", "pm" });
			arrayWheelAdapter.setItemResource(R.layout.wv_tv_item);
			arrayWheelAdapter.setItemTextResource(R.id.wv_tv_item);
			arrayWheelAdapter.setTextColor(Color.BLACK);
			tem_wheel.setViewAdapter(arrayWheelAdapter);
			tem_wheel.setbgshow(0);
			tem_wheel.setcenterbgshow(2);
			tem_wheel.setId(3);
			tem_wheel.addScrollingListener(scrollListener);
			tem_wheel.setVisibleItems(4);
			tem_wheel.setTag(position);
			tem_wheel.setCurrentItemColor(mContext.getResources().getColor(R.color.theme));
			boolean b12h = false;
			tem_wheel = Temwheel_view.wheel_hour;
			// Any format other than 0 uses the 12-entry hour wheel and shows the am/pm wheel;
			// format 0 uses a 24-entry wheel and hides it.
			if (TimeFormatUtil.getTimeFormat(getActivity()) != 0) {
				Str_hour24 = new String[12];
				// Item 0 is labelled "12", so the wheel index equals the hour modulo 12.
				Str_hour24[0] = "12";
				for (int j = 1; j < Str_hour24.length; j++) {
					Str_hour24[j] = String.format("%02d", j);
				}
				b12h = true;
				Temwheel_view.wheel_format.setVisibility(View.VISIBLE);
			} else {
				Str_hour24 = new String[24];
				for (int j = 0; j < Str_hour24.length; j++) {
					Str_hour24[j] = String.format("%02d", j);
				}
				Temwheel_view.wheel_format.setVisibility(View.GONE);
			}
			arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,
					Str_hour24);
			arrayWheelAdapter.setItemResource(R.layout.wv_tv_item);
			arrayWheelAdapter.setItemTextResource(R.id.wv_tv_item);
			arrayWheelAdapter.setTextColor(Color.BLACK);
			tem_wheel.setViewAdapter(arrayWheelAdapter);
			tem_wheel.setbgshow(0);
			tem_wheel.setcenterbgshow(2);

			tem_wheel.setId(1);
			tem_wheel.addScrollingListener(scrollListener);
			tem_wheel.setTag(position);
			tem_wheel.setCurrentItemColor(mContext.getResources().getColor(R.color.theme));

			tem_wheel = Temwheel_view.wheel_mini;
			NumericWheelAdapter numericWheelAdapter_min = new NumericWheelAdapter(
					mContext, 0, 59, "%02d");
			numericWheelAdapter_min.setItemResource(R.layout.wv_tv_item);
			numericWheelAdapter_min.setItemTextResource(R.id.wv_tv_item);
			numericWheelAdapter_min.setTextColor(Color.BLACK);
			tem_wheel.setViewAdapter(numericWheelAdapter_min);
			tem_wheel.setId(2);
			tem_wheel.setbgshow(0);
			tem_wheel.setcenterbgshow(2);

			Temwheel_view.wheel_hour.setVisibleItems(4);
			Temwheel_view.wheel_mini.setVisibleItems(4);
			
			int itemad = (Integer) getItem(position).get("hour24");
			int itemhour = itemad / 60;
			// In 12-hour mode an hour of 12 or more is moved into 0 to 11 with pm; for example,
			// 1320 gives hour 22, which becomes item 10 with am/pm item 1.
			if (b12h == true) {
				if (itemhour >= 12) {
					itemhour -= 12;
					currentitemmformat[position] = 1;
				} else {
					currentitemmformat[position] = 0;
				}

				Temwheel_view.wheel_format
						.setCurrentItem(currentitemmformat[position]);
			}
			Temwheel_view.wheel_hour.setCurrentItem(itemhour);
			// The arrays are set to the same positions the wheels now show, so a save without
			// scrolling sends the loaded time.
			currentitemh[position] = itemhour;
			int itemmin = itemad % 60;
			Temwheel_view.wheel_mini.setCurrentItem(itemmin);
			Temwheel_view.wheel_mini.setTag(position);
			Temwheel_view.wheel_mini
					.addScrollingListener(scrollListener);
			Temwheel_view.wheel_mini.setCurrentItemColor(mContext
					.getResources().getColor(R.color.theme));
			currentitemm[position] = itemmin;

		}

		/**
		 * Resets the weekday ticks to all seven days, matching the constructor.
		 */
		public void LhcReloadData() {
			initweekdata(255);
		}

		/**
		 * View holder stored as the tag of each title row.
		 */
		class Zujian {
			TextView itemtxtleft;
			TextView itemtxtright;
			ImageView right_more;
		}

		/**
		 * View holder stored as the tag of each content view, so a reused view gives back its
		 * three wheels.
		 */
		class wheel_view {
			WheelView wheel_hour;
			WheelView wheel_mini;
			WheelView wheel_format;
		}

	}

}
