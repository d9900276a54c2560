/*
 * Edits a single alert reminder through hour, minute and, on a 12-hour clock, AM/PM wheels, plus
 * two rows for the repeat days and the type. onCreateView builds the working copy mRemindData. The
 * view is built first, then the wheels, then the rows, so the adapter is in place before rows are
 * added. When UiUtils.currentRemind is set, the wheels and rows start from that reminder;
 * otherwise they start from the current time and default values. Row taps ask the host for the
 * "week" or "type" page, whose results come back through UpdatWhenExitOtherFragment, and the host
 * reads the final values with right_txt_save. Times are minutes since midnight, hour * 60 +
 * minute.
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

import as.baselibray.util.TimeFormatUtil;
import as.baselibray.ui.ListViewITTIaAdapter;
import as.golfit.R;
import as.golfit.util.UiUtils;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.data.AlertRemindData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FragmentAlertOp extends Fragment  {
    /**
     * Labels for the hour wheel: "12","01".."11" on a 12-hour clock or "00".."23" on a 24-hour
     * clock. Either way the wheel index is the hour of the half day or of the whole day.
     */
    private String[] Str_hour24;
    private View RootView = null;
    private ListViewITTIaAdapter mSimpleAdapter;
    private ListView mListView;
    private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
    /**
     * -1 means no AM/PM choice is in use; 0 is AM and 1 is PM. It stays -1 unless the hour format
     * is 1 or the AM/PM wheel is scrolled.
     */
    int mCurrentformatItem = -1;
    /**
     * The hour and minute indices are kept twice; right_txt_save reads the int_ copies, and
     * scrolling or As_initWheel updates both copies.
     */
    int mCurrentHourItem;
    int mCurrentMinItem;
    int int_hour_item;
    int int_minute_item;
    int int_format_item;
    FrameToActivityCb mToActivityCb;
    /**
     * Working copy that gathers time, week, type and state; right_txt_save copies it into the
     * caller's object.
     */
    private AlertRemindData mRemindData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("logdel", "FragmentAlertOp onCreateView");
        RootView = inflater.inflate(R.layout.alertopreate, container, false);
        // A fresh working copy each time the view is built, so nothing carries over from an
        // earlier edit.
        mRemindData = new AlertRemindData();
        As_initView();
        As_initWheel();
        As_initData();
        return RootView;

    }

    public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
        this.mToActivityCb = mToActivityCb;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host that the editor is showing, so Regsiter_ToActivityCb must be called
        // before the fragment resumes.
        mToActivityCb.Cb_Activity(FragmentAlertOp.this,
                "op_saveshow");
        Log.v("logdel", "FragmentAlertOp onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("logdel", "FragmentAlertOp onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logdel", "FragmentAlertOp onDestroy");
        // Clearing the shared reminder means the next editor opened without a selected reminder
        // starts as a new one.
        UiUtils.currentRemind = null;
    }

    private void As_initView() {
        mListView = RootView.findViewById(R.id.alert_op_datelist);

        mSimpleAdapter = new ListViewITTIaAdapter(getActivity(), listItem,
                R.layout.simple_adapter_item_text_it_ts_iconm);

        mListView.setAdapter(mSimpleAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Row 0 opens the repeat days ("week"), row 1 the type ("type").
                mToActivityCb.Cb_Activity(FragmentAlertOp.this,
                        position == 0 ? "week" : "type");

            }

        });
    }



    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        // 滚动开始
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        // 滚动结束
        @Override
        public void onScrollingFinished(WheelView wheel) {

            // The wheel's item is taken; right_txt_save adds the AM/PM hours.
            int n_id = wheel.getId();
            // Ids 1 and 2 are the ones As_initWheel gives the hour and minute wheels; any other
            // wheel reaching this listener is the AM/PM wheel.
            if (n_id == 1) {
                int_hour_item = mCurrentHourItem = wheel.getCurrentItem();
            } else
                if (n_id == 2) {
                int_minute_item = mCurrentMinItem = wheel.getCurrentItem();
            } else {
                mCurrentformatItem = wheel.getCurrentItem();
            }

            {
                // For example, hour item 7 and minute 30 give 450.
                mRemindData.time = int_hour_item * 60 + int_minute_item;
            }

        }
    };

    private void As_initWheel() {

        WheelView hours = RootView.findViewById(R.id.hour);
        // non-zero hour format: 12-hour clock
        if (TimeFormatUtil.getHourFormat(getActivity()) != 0) {
            // Index 0 is labelled "12", so index i stands for hour i of the half day: 12 AM is
            // hour 0, and 12 PM becomes 0 + 12 = 12 in right_txt_save.
            Str_hour24 = new String[12];
            Str_hour24[0] = "12";

            for (int i = 1; i < Str_hour24.length; i++)

                Str_hour24[i] = String.format("%02d", i);
        } else {
            Str_hour24 = new String[24];
            for (int i = 0; i < Str_hour24.length; i++)
                Str_hour24[i] = String.format("%02d", i);
        }
        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(
                getActivity(), Str_hour24);

        hours.setViewAdapter(hourAdapter);

        hours.setId(1);

        WheelView mins = RootView.findViewById(R.id.mins);

        NumericWheelAdapter minAdapter = new NumericWheelAdapter(
                getActivity(), 0, 59, "%02d");

        mins.setViewAdapter(minAdapter);
        mins.setId(2);

        WheelView formats = RootView.findViewById(R.id.format);
        ArrayWheelAdapter<String> formatAdapter = new ArrayWheelAdapter<String>(
                getActivity(), new String[] {
                        "AM", "PM"
                });
        formats.setViewAdapter(formatAdapter);
        formats.setId(3);

        formats.setbgshow(0);
        hours.setbgshow(0);
        mins.setbgshow(0);
        // Only the minute wheel wraps from 59 back to 00.
        mins.setCyclic(true);

        Calendar cal = Calendar.getInstance();
        int curhours = cal.get(Calendar.HOUR_OF_DAY);
        int curmins = cal.get(Calendar.MINUTE);

        int format = TimeFormatUtil.getHourFormat(getActivity());

        // A 24-hour clock hides the AM/PM wheel; mCurrentformatItem then stays -1, so
        // right_txt_save adds no 12 hours.
        if (format == 0)
            formats.setVisibility(View.GONE);


        // A new reminder starts at the current time, with AM/PM set from it in 12-hour mode.
        if (UiUtils.currentRemind == null) {
            if (format == 1) {
                // For example, at 15:40 on a 12-hour clock this picks PM, and the hour wheel opens
                // on index 3, labelled "03".
                mCurrentformatItem = curhours >= 12 ? 1 : 0;
                if (curhours >= 12)
                    curhours = curhours - 12;
            }

            hours.setCurrentItem(curhours);
            mins.setCurrentItem(curmins);

        } else {
            // For example, a stored time of 1125 gives 18:45; on a 12-hour clock that becomes PM
            // with hour item 6.
            curhours = UiUtils.currentRemind.time / 60;
            curmins = UiUtils.currentRemind.time % 60;

            if (format == 1) {

                if (curhours >= 12)
                    mCurrentformatItem = 1;
                else {
                    mCurrentformatItem = 0;

                }
                if (curhours >= 12)
                    curhours = curhours - 12;
            }

            hours.setCurrentItem(curhours);
            mins.setCurrentItem(curmins);
            // The on/off state is carried over so that saving an edit keeps it. The id is copied
            // later, in right_txt_save.
            mRemindData.state = UiUtils.currentRemind.state;

        }

        mCurrentHourItem = curhours;
        int_hour_item = curhours;
        mCurrentMinItem = curmins;
        int_minute_item= curmins;

        // Uses the half-day hour without the AM/PM offset, as the scroll listener also does.
        mRemindData.time = mCurrentHourItem * 60 + mCurrentMinItem;
        // The AM/PM wheel is only positioned when a choice was made above.
        if (mCurrentformatItem >= 0) {
            formats.setCurrentItem(mCurrentformatItem);
        }


        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
        formats.addScrollingListener(scrollListener);

    }

    /**
     * Row order matters: the click listener sends position 0 as "week", and
     * UpdatWhenExitOtherFragment writes row 0 for the week and row 1 for the type.
     */
    private void As_initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("left_icon", 0);
        map.put("leftText", getActivity().getString(R.string.alarm_repeat_tip));
        if (UiUtils.currentRemind == null) {
            // New reminders start with the week value 159, and the row text comes from
            // UiUtils.describeDays.
            mRemindData.week = 159;
            map.put("ItemText", UiUtils.describeDays(getActivity(),mRemindData.week));
        } else {
            map.put("ItemText",
                    UiUtils.describeDays(getActivity(),UiUtils.currentRemind.week));
            mRemindData.week = UiUtils.currentRemind.week;
        }

        map.put("icon_more", R.drawable.ic_list_arrow);
        listItem.add(map);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("left_icon", 0);
        map1.put(
                "leftText",
                getActivity().getString(R.string.alarm_days_tip)
                );
        if (UiUtils.currentRemind == null) {
            map1.put("ItemText",
                             getActivity().getString(R.string.alarm_repeat_days_tip)
                            );
            mRemindData.type = 0;
        } else {
            // The stored type is used as an index into UiUtils.statusIds, so it must lie within
            // that array.
            map1.put("ItemText", getActivity().getString(
                      UiUtils.statusIds[UiUtils.currentRemind.type]
                    ));
            mRemindData.type = UiUtils.currentRemind.type;
        }
        map1.put("icon_more", R.drawable.ic_list_arrow);
        listItem.add(map1);

    }

    /**
     * Writes the edited values into the caller's object and returns 1 when editing the reminder in
     * UiUtils.currentRemind, or 0 for a new one. With an AM/PM choice, PM adds 12 hours: hour item
     * 3, PM, minute 40 gives (3 + 12) * 60 + 40 = 940. With no choice the time is simply hour * 60
     * + minute.
     */
    public int right_txt_save(AlertRemindData mAlertRemindData) {
        int op_type = 0;
        if (mCurrentformatItem >= 0) {
            mAlertRemindData.time = mRemindData.time = (int_hour_item + mCurrentformatItem* 12)
                    * 60 + int_minute_item;

        } else {
            mAlertRemindData.time=mRemindData.time=int_hour_item * 60 + int_minute_item;
        }
        mAlertRemindData.type = mRemindData.type;
        mAlertRemindData.week = mRemindData.week;
        mAlertRemindData.state=mRemindData.state;

        if (UiUtils.currentRemind != null) {
            mAlertRemindData.id=mRemindData.id=UiUtils.currentRemind.id;
            op_type = 1;
        } else {
            // A new reminder gets id -1 in both the working copy and the caller's object.
            mRemindData.id=-1;
            mAlertRemindData.id = -1;

        }

        return op_type;
    }

    /**
     * Takes a result back from the days or type page. "week" updates row 0 and the week value; any
     * other datatype is treated as a type and updates row 1. The notify call then redraws both
     * rows.
     */
    public void UpdatWhenExitOtherFragment(AlertRemindData mAlertRemindData,
            String datatype) {


        if (datatype.equals("week")) {
            listItem.get(0).put("ItemText",
                    UiUtils.describeDays(getActivity(),mAlertRemindData.week));
            mRemindData.week = mAlertRemindData.week;
        } else {
            listItem.get(1).put(
                    "ItemText",
                    getActivity().getString(
                            UiUtils.statusIds[mAlertRemindData.type]
                    ));

            mRemindData.type = mAlertRemindData.type;

        }

        mSimpleAdapter.notifyDataSetChanged();

    }

}
