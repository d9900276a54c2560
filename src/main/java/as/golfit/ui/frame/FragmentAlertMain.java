/*
 * Shows the saved alert reminders as a list, or an empty view when there are none, and passes user
 * actions on to a host through FrameToActivityCb and to a BleSyncPresenter. Loaded data arrives in
 * msqlresult, which refills mlistsumary and posts code 4096 or 4097 to mHandler, so UpdateShow
 * switches the views on the handler's thread. Switch taps and deletes are handed to the presenter
 * with an op number, and sync results come back through SynBleSucess and SynBleFail. Before a
 * reminder is opened for editing it is stored in UiUtils.currentRemind, which the editor page
 * reads. The host must call Regsiter_ToActivityCb and regsiterPs, because the click handlers use
 * both without a null check.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import as.baselibray.util.DisplayUtil;
import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.BleSyncPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.ui.listadapter.AlertNotesAdapter;
import as.golfit.util.UiUtils;

import com.blelibrary.data.AlertRemindData;
import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentAlertMain extends Fragment implements
        PresentGetBleService, PS_SynBleResult {
    private View RootView = null;
    LinearLayout mLinearLayout;
    FrameToActivityCb mToActivityCb;
    public FragmentManager fragmentManager;

    AlertNotesAdapter mSumaryadapter;
    ListView mListView;
    private ImageButton btn_add;
    List<AlertRemindData> mlistsumary = new ArrayList<AlertRemindData>();
    /**
     * 1 while the list is in edit mode with delete buttons shown, 0 otherwise; only
     * right_edit_txt_function changes it.
     */
    public int listitemstatus = 0;
    BleSyncPresenter mPS_Alert; 
    /**
     * The reminder whose switch was tapped last; a row tap clears it.
     */
    public AlertRemindData mtoogledData;
    /**
     * Bound to the thread that creates the fragment, so results delivered on any thread reach
     * UpdateShow there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UpdateShow(msg.what);

        }

    };

    /**
     * Passes loaded data straight to UpdateShowData, which checks its type.
     */
    private PS_GetFromSqlResult msqlresult = new PS_GetFromSqlResult() {

        @Override
        public void getSucess(Object object) {

          UpdateShowData(object);

        }

    };
    private OnItemClickListener onItemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            mtoogledData = null;
            // The editor opens on the tapped reminder.
            UiUtils.currentRemind = mlistsumary.get(position);
            // Asks the host to open the editor; the editor reads UiUtils.currentRemind, which is
            // set just above.
            mToActivityCb.Cb_Activity(FragmentAlertMain.this, "openalertop");

        }

    };

    public int GetListItemNum() {

        return mlistsumary.size();
    }

    /**
     * true enters edit mode and false leaves it; the adapter shows or hides its delete buttons,
     * and the notify call redraws the rows.
     */
    public void right_edit_txt_function(boolean find) {

        if (find) {

            listitemstatus = 1;
        } else {
            listitemstatus = 0;
        }

        mSumaryadapter.setAdapterDelButton(find);
        mSumaryadapter.notifyDataSetChanged();// 刷新界面
    }

    private OnClickListener delItemClicked = new OnClickListener() {

        @Override
        public void onClick(View v) {

            AlertRemindData d = (AlertRemindData) v.getTag();
            // The check is by reference, so it only matches the very object last stored in
            // UiUtils.currentRemind. For that reminder a click outside edit mode does nothing. In
            // edit mode the delete is sent to the presenter, and the host is told to leave edit
            // mode, only if delItemById found the id.
            if (UiUtils.currentRemind == v.getTag()) {
                if (listitemstatus == 1) {
                    if ( mSumaryadapter.delItemById(d.id)) {
                        mPS_Alert.saveRemind(3, d);
                        mToActivityCb.Cb_Activity(FragmentAlertMain.this, "right_edit_txt_off");
                    }
                }

            } else {
                // In edit mode the tagged reminder is deleted from the list and the band; outside
                // it a click opens the editor on it.
                if (listitemstatus == 1) {
                    mSumaryadapter.delItemById(d.id);
                    mPS_Alert.saveRemind(3, d);
                } else {
                    UiUtils.currentRemind = d;
                    mToActivityCb.Cb_Activity(FragmentAlertMain.this, "openalertop");
                }
            }



        }
    };

    private OnClickListener itemToggleButtonClicked = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // A disconnected band gets a toast, and nothing is sent to the presenter.
            if(!GetBleService().isConnected())
            {
                Toast.makeText(getActivity(),
                        getString(R.string.alert_parse_unconnect_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The switch carries its reminder in the tag; the presenter flips it on the band.
            mtoogledData = (AlertRemindData) v.getTag();
            mPS_Alert.saveRemind(2, mtoogledData);

        }


    };
    @Override
    public BluetoothLeService GetBleService()
    {

        // Delegates to the host, so Regsiter_ToActivityCb must have been called first.
        return mToActivityCb.Cb_GetBleService();
    }
    @Override
    public void SynBleSucess(String curBleValue) {
        // Both sync outcomes post 4096, so after any sync UpdateShow switches to the empty view.
        mHandler.sendEmptyMessage(4096);

    }
    @Override
    public void SynBleFail(String curBleValue) {
        mHandler.sendEmptyMessage(4096);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("logdel", "FragmentAlertMain onCreateView");
        RootView = inflater.inflate(R.layout.alertnote, container, false);
        // Kept in a public field so code outside the fragment can use this fragment's manager.
        fragmentManager =   getFragmentManager();
        As_initView();
        As_initData();
        return RootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("logdel", "FragmentAlertMain onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("logdel", "FragmentAlertMain onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logdel", "FragmentAlertMain onDestroy");
    }

    /**
     * 4096 and 4097 are the only codes acted on; any other value is ignored. Each case also tells
     * the host whether to show its right-hand button.
     */
    public void UpdateShow(int num) {

        switch (num) {
            // no reminders: show the empty view
            case 4096:
                mLinearLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mToActivityCb.Cb_Activity(FragmentAlertMain.this,"showrightbtnoff");
                break;
            // reminders loaded: show the list
            case 4097:
                mLinearLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mSumaryadapter.notifyDataSetChanged();
                mToActivityCb.Cb_Activity(FragmentAlertMain.this,"showrightbtnon");
                break;
            default:
                break;
        }
    }
    /**
     * Anything that is not a List is ignored, and the current list is kept. A List always clears
     * mlistsumary first. An empty list posts 4096. A list whose first element is an
     * AlertRemindData is copied in and posts 4097. For example, three reminders give a size of 3
     * and the list view is shown once the handler runs. A non-empty list of another type leaves
     * mlistsumary empty and posts nothing.
     */
    public void UpdateShowData( Object object) {
        if (object instanceof List<?>) {
            mlistsumary.clear();
            if (((List) object).size() == 0) {
                mHandler.sendEmptyMessage(4096);
            } else if (((List) object).get(0) instanceof AlertRemindData) {
                // Only the first element's type is checked before this unchecked cast.
                mlistsumary.addAll((Collection<? extends AlertRemindData>) object);
                mHandler.sendEmptyMessage(4097);
            }

        }


    }
    public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
        this.mToActivityCb = mToActivityCb;
    }

    public void regsiterPs(BleSyncPresenter mPS_Alert) {
        this.mPS_Alert = mPS_Alert;
    }

    private void As_initData() {
    }

    /**
     * The adapter is given mlistsumary, together with the delete and switch listeners that read
     * each reminder from the clicked view's tag.
     */
    private void As_initView() {
        mLinearLayout = RootView
                .findViewById(R.id.alert_no_ll);
        mListView = RootView.findViewById(R.id.alert_main_listview);
        // A transparent selector means tapped rows show no highlight, and the divider height is
        // converted from 8 dp to pixels for this screen.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(DisplayUtil.dpToPx(getActivity(), 8.0f));
        mSumaryadapter = new AlertNotesAdapter(getActivity(), mlistsumary,
                R.layout.alertmainitem, delItemClicked,
                itemToggleButtonClicked, false);
        mListView.setAdapter(mSumaryadapter);

        mListView.setOnItemClickListener(onItemClick);
        btn_add = RootView.findViewById(R.id.alert_main_add_btn);
        btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GetBleService().isConnected()) {
                    // Unlike a row tap, this does not set UiUtils.currentRemind; the editor treats
                    // a null there as a new reminder.
                    mToActivityCb.Cb_Activity(null, "openalertop");
                } else {

                    Toast.makeText(getActivity(),
                                    getString(R.string.alert_parse_unconnect_tip),
                                    Toast.LENGTH_SHORT).show();

                }
            }

        });

    }

    /**
     * Shows the presenter's failure dialog.
     */
    public void WeekError() {
        mPS_Alert.showFailDialog();
    }
}
