/*
 * Dashboard showing summary rows for steps, distance, heart rate and sleep. On resume each value
 * is read from the database through the presenter, and results arrive in msqlresult. msqlresult
 * writes the value into the matching row and posts 0x1001 so the handler refreshes the adapter.
 * Pull-to-refresh starts a sync chained through SynBleSucess: today's sport, then sport history,
 * then sleep, then heart. Each finished step re-reads its data from the database before the next
 * sync starts, and the heart step posts 0x1000 to end the refresh. Any failure posts 0x1002.
 * Tapping a row sends the activity the key for that row.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import as.baselibray.bean.SummaryItem;
import as.baselibray.util.DisplayUtil;
import as.baselibray.util.LogUtil;
import as.baselibray.ui.DynamicListView;
import as.baselibray.ui.PullToRefreshView;
import as.baselibray.ui.SumaryListNotesAdapter;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.SportPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;
import com.blelibrary.service.BluetoothLeService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentCharMain extends Fragment implements PresentGetBleService, PS_SynBleResult{

	private View RootView;
	SportPresenter mPS_Sport;
	FrameToActivityCb mToActivityCb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.a_charmain, container, false);
		
        As_initView();
        As_initData();
        
        // Created after the views and rows exist. onResume, pull-to-refresh and the sync callbacks
        // all rely on it being non-null.
        mPS_Sport = new SportPresenter(getActivity(),this);

        return RootView;
    }
	
	@Override
    public void onResume() {
    	super.onResume();
        Log.v("logdel", "FragmentCharMain onResume");
        
        // All three reads report back through msqlresult, each with its own data type.
        mPS_Sport.readSportFromSql(msqlresult);
        mPS_Sport.readSleepFromSql(msqlresult);
        mPS_Sport.readHeartFromSql(msqlresult);
    }
	
	@Override
	public void onPause() { 
	  super.onPause(); 
	  Log.v("logdel", "FragmentCharMain onPause");
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	if(mPS_Sport != null)
    		mPS_Sport.release();
        Log.v("logdel", "FragmentCharMain onDestroy");
    }

	@Override
	public BluetoothLeService GetBleService() {
		// Needs Regsiter_ToActivityCb to have been called first.
		return mToActivityCb.Cb_GetBleService();
	}

	@Override
	public void SynBleSucess(String type) {
		// "sport_today" only leads on to "sport_history". Only "heart", the last step, ends the
		// refresh with the success label. Unknown type strings do nothing, and the refresh stays
		// open.
		if(type.equals("sport_history")){
			
			mPS_Sport.readSportFromSql(msqlresult);
			mPS_Sport.syncSleep(this);
			
		}else if(type.equals("sport_today")){
			
			mPS_Sport.syncData("sport_history",this);
			
		}else if(type.equals("sleep")){
			
			mPS_Sport.readSleepFromSql(msqlresult);
			mPS_Sport.syncHeart(this);
			
		}else if(type.equals("heart")){
			mPS_Sport.readHeartFromSql(msqlresult);
			mHandler.sendEmptyMessage(0x1000);
		}
	}

	@Override
	public void SynBleFail(String type) {
		// Any failed step ends the refresh with the failure label, whatever its type.
		mHandler.sendEmptyMessage(0x1002);
	}
	
	/**
	 * Rows are matched by icon rather than by position, because the heart row may be missing. In
	 * that case heart values simply find no row.
	 */
	final void UpdateShowData(Object mobj){
		if(mobj instanceof SportData){
			for(SummaryItem mbean : mlistsumary){
				if(mbean.iconRes == R.drawable.ico_sumary_step){
					mbean.value = ""+((SportData) mobj).stepCount;
				}else if(mbean.iconRes == R.drawable.ico_sumary_dist){
					mbean.value = ""+((SportData) mobj).distance / 1000;
				}
			}
		}else if(mobj instanceof SleepData){
			for(SummaryItem mbean : mlistsumary){
				if(mbean.iconRes == R.drawable.ico_sumary_sleep){
					int mminute = ((SleepData) mobj).deepSleepMinutes;
					// Light and deep minutes are added and shown in hours with two decimals.
					// Example: 90 + 45 = 135 minutes gives 135 / 60 = "2.25".
					mbean.value = String.format("%.2f", (((SleepData) mobj).lightSleepMinutes + mminute) / 60.0F);
				}
			}
		}else if(mobj instanceof HeartRateData){
			for(SummaryItem mbean : mlistsumary){
				if(mbean.iconRes == R.drawable.ico_sumary_heart){
					mbean.value = ""+((HeartRateData) mobj).heartRate;
				}
			}
		}else if(mobj instanceof Integer){//heart
			LogUtil.log("logdel", "heart !!!!!");
			for(SummaryItem mbean : mlistsumary){
				if(mbean.iconRes == R.drawable.ico_sumary_heart){
					mbean.value = ""+((Integer) mobj).intValue();
				}
			}
		}
	}
	
	/**
	 * All view updates go through these codes. 0x1001 only redraws the rows. 0x1000 and 0x1002 set
	 * the success or failure label and both end the pull-refresh.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			switch(msg.what){
			case 0x1000:
				mPullToRefreshView.onSetResultLabel(getActivity().getString(R.string.str_cur_upddate));
				mPullToRefreshView.onRefreshComplete();
				break;
			case 0x1001:
				mSumaryadapter.notifyDataSetChanged();
				break;
			case 0x1002:
				mPullToRefreshView.onSetResultLabel(getActivity().getString(R.string.str_updated_fail));
				mPullToRefreshView.onRefreshComplete();
				break;
			}
		}
	};
	
	private PS_GetFromSqlResult msqlresult = new PS_GetFromSqlResult() {
		@Override
		public void getSucess(Object mobj) {
			UpdateShowData(mobj);
			mHandler.sendEmptyMessage(0x1001);
		}
	};
	
	public void Regsiter_ToActivityCb(FrameToActivityCb cb) {
		mToActivityCb = cb;
	}
	
	
	private void As_initData() {
		
		// imageleft, type, uint and readdata are parallel arrays, so index i describes one row
		// across all four.
		for(int i=0;i<imageleft.length;i++) {
			// A bound G02 band gets no heart row.
			if(imageleft[i] == R.drawable.ico_sumary_heart && BindApp.getBindDevice() != null &&
					BindApp.getBindDevice().deviceName.substring(0, 3).equals("G02"))
				continue;
			
			SummaryItem lsumview = new SummaryItem(imageleft[i],
					getActivity().getString(type[i]),
					getActivity().getString(uint[i]),readdata[i]);
			
			mlistsumary.add(lsumview);
		}
	}
	
	private List<SummaryItem> mlistsumary = new ArrayList<SummaryItem>();
	private int[] imageleft = {R.drawable.ico_sumary_step,R.drawable.ico_sumary_dist,
			R.drawable.ico_sumary_heart,R.drawable.ico_sumary_sleep};
	private int[] type = {R.string.step_count,R.string.dist_count,R.string.heart_rate,R.string.sleep_t};
	private int[] uint = {R.string.step,R.string.km,R.string.heart_rate_uint,R.string.below_t};
	private String[] readdata = {"0","0","0","0"};
	/**
	 * The key sent to the activity for each row, using the same index as imageleft. The distance
	 * row sends "cal".
	 */
	String[] typeshow = {"step","cal","heart","sleep"};
	PullToRefreshView mPullToRefreshView;
	private DynamicListView mListView;
	SumaryListNotesAdapter mSumaryadapter;
	private void As_initView() {
		// 下拉刷新
		mPullToRefreshView= RootView.findViewById(R.id.ac_list_flush);
		mPullToRefreshView.setMode(Mode.PULL_FROM_START);
		//=================== 加载listview
		mListView = RootView.findViewById(R.id.ac_list_list);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(DisplayUtil.dip2px(getActivity(), 10));
		
		
		// setDivider resets the divider height from the drawable in ListView, so the height is set
		// again afterwards. The earlier 10dp value does not last.
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.colorlinesplita)));
		mListView.setDividerHeight(DisplayUtil.dip2px(getActivity(), 1));
		
		mSumaryadapter = new SumaryListNotesAdapter(getActivity(), mlistsumary,false, R.layout.list_item_activity_compare);
		mListView.setAdapter(mSumaryadapter);
		mListView.setOnItemClickListener(onItemClick);
		 
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				((BindApp) getActivity().getApplication()).terminatefind = false;
				mPullToRefreshView.onSetSubLabel(getActivity().getString(R.string.str_state_loading));
				String syntime = (String) mToActivityCb.Cb_ReadData("synctime");
				// A sync starts only when the stored "synctime" is not "0" and the BLE service is
				// ready. Otherwise the disconnected label is shown and the refresh ends at once.
				if(!syntime.equals("0") && mToActivityCb.Cb_IsBleServized()){
					mPS_Sport.startSync("manulsyn");
				}else{
					mPullToRefreshView.onSetResultLabel(getActivity().getString(R.string.str_disconneted));
					mPullToRefreshView.onRefreshComplete();
				}
			}
        	
        });
	}
	
	
	private AdapterView.OnItemClickListener onItemClick =new AdapterView.OnItemClickListener() { 
		@Override 
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
			
			// The row is mapped back to its array index by icon, because positions shift when the
			// heart row is skipped. Example: with a G02 band, sleep sits at position 2 but matches
			// index 3 and sends "sleep".
			for (int i = 0; i < imageleft.length; i++)
				if (imageleft[i] == ((SummaryItem) parent.getItemAtPosition(position)).iconRes)
					mToActivityCb.Cb_Activity(FragmentCharMain.this, typeshow[i]);
		} 
		
	};
	
	
}
