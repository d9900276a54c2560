/*
 * Shows a scrollable list of golf records for one calendar year and opens a detail screen for a
 * chosen record. A GolfDataPresenter loads the year's records from storage into msqlresult, which
 * copies them into mlistsumary and posts message 4097 to mHandler so the adapter redraws and
 * scrolls to the last row. The same presenter reports Bluetooth sync progress through
 * ps_synBleResult, which shows toasts and also posts 4097 when a sync finishes. The year arrows
 * move mCalendar and reload, and list taps push a FragmentGolfDetails onto the back stack.
 * Regsiter_ToActivityCb must be called before pull-to-refresh, item taps or GetBleService, since
 * each goes through mToActivityCb.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import as.baselibray.util.DisplayUtil;
import as.baselibray.ui.DynamicListView;
import as.baselibray.ui.PullToRefreshView;
import as.golfit.R;
import as.golfit.config.Config;
import as.golfit.util.UiUtils;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.GolfDataPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.ui.listadapter.GolfListNotesAdapter;

import com.blelibrary.data.GolfRecord;
import com.blelibrary.service.BluetoothLeService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class FragmentGolfMain extends Fragment implements
		PresentGetBleService {
	/**
	 * Activity callback set by Regsiter_ToActivityCb; it stays null until then.
	 */
	FrameToActivityCb mToActivityCb;
	private View RootView;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference.
	 */
	List<GolfRecord> mlistsumary = new ArrayList<GolfRecord>();
	private DynamicListView mListView;
	GolfListNotesAdapter mSumaryadapter;
	PullToRefreshView mPullToRefreshView;
	public FragmentManager fragmentManager;
	FragmentGolfDetails mFragmentGolfDetails;
	GolfDataPresenter mPS_Golf;
	/**
	 * Receives sync results from the presenter and turns them into toasts; every toast uses
	 * getActivity(), so they assume the fragment is still attached.
	 */
	PS_SynBleResult ps_synBleResult = new PS_SynBleResult() {

		@Override
		public void psSynBleResultError(String str) {
			// An empty message is skipped rather than shown as a blank toast.
			if (str.length() > 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						str, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void psSynBleResultError(int messageId) {
			// Zero is treated as no message and is never passed to Toast as a resource id.
			if (messageId != 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						messageId, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void psSynBleResultData(int type, Object data) {
			// Only a finish event with String data is handled. The text is split on spaces and its
			// first two parts are shown, so "12 3" becomes "sumary:12 Golf:3". Fewer than two
			// parts would throw ArrayIndexOutOfBoundsException.
			if (data instanceof String) {
				String[] results = data.toString().split(" ");
				if (type == UiUtils.TYPE_SYN_DATA_FINISH) {
					String out = "sumary:" + results[0] + " Golf:" + results[1];
					// Redraws the list through the handler before the toast appears.
					mHandler.sendEmptyMessage(4097);
					Toast.makeText(getActivity().getApplicationContext(), out,
							Toast.LENGTH_SHORT).show();

				}
			}
		}

		@Override
		public void psSynBleResultBegin(int total) {
			// A toast appears only when the sync starts with nothing to process.
			if (total == 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.toast_prehandle , Toast.LENGTH_SHORT).show();
			}
		}
	};
	TextView text_date;
	ImageButton btn_day_right;
	private ImageButton btn_day_left;
	Calendar mCalendar;
	/**
	 * Created with no Looper, so messages run on the thread that built the fragment. 4097
	 * refreshes the adapter from mlistsumary, and 4098 does nothing.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097: {
				mSumaryadapter.notifyDataSetChanged();
				// Scrolls to the last record; the size check keeps an empty list from selecting
				// index -1.
				if (mlistsumary.size() > 0) {
					mListView.setSelection(mlistsumary.size() - 1);
				}
				break;

			}
			case 4098: {

				break;
			}
			}
		}

	};

	/**
	 * Storage query result: success data goes to UpdateShowData, and failures are ignored.
	 */
	PS_GetFromSqlResult msqlresult = new PS_GetFromSqlResult() {

		@Override
		public void getFail(String errMessage) {

		}

		@Override
		public void getSucess(Object data) {
			UpdateShowData(data);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.framelayout_golfmain, container,
				false);
		// Kept for pushing the detail fragment later.
		fragmentManager = getFragmentManager();
		// mCalendar starts at the current year and is both the year shown and the year queried.
		mCalendar = Calendar.getInstance();
		As_initView();

		// Built after As_initView, so the list and adapter already exist when results arrive.
		mPS_Golf = new GolfDataPresenter(getActivity(), this, ps_synBleResult);
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("logdel", "FragmentGolfMain onResume");
		// Reloads on every resume for the year currently displayed.
		mPS_Golf.getListByYear(mCalendar.get(Calendar.YEAR), msqlresult);
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.v("logdel", "FragmentGolfMain onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because onCreateView may not have run.
		if (mPS_Golf != null) {
			mPS_Golf.release();
		}
		Log.v("logdel", "FragmentGolfMain onDestroy");

	}

	/**
	 * Replaces the list contents with data when it is a List; any other type is ignored and the
	 * list is left unchanged. An empty list still clears the rows and triggers a redraw.
	 */
	final void UpdateShowData(Object data) {
		if (data instanceof List) {
			mlistsumary.clear();
			if (((List<?>) data).size() > 0) {
				@SuppressWarnings("unchecked")
				List<GolfRecord> list = (List<GolfRecord>) data;
				mlistsumary.addAll(list);
			}
			// The adapter notification is posted through mHandler instead of being done here.
			mHandler.sendEmptyMessage(4097);
		}

	}

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
		this.mToActivityCb = mToActivityCb;

	}

	private void As_initData() {
		byte tmpproject[][] = new byte[3][36];
		Random tmp = new Random();
		for (int i = 0; i < tmpproject.length; i++) {
			for (int j = 0; j < tmpproject[i].length; j++) {
				tmpproject[i][j] = (byte) tmp.nextInt(10);
			}
		}
		for (int i = 0; i < 3; i++) {
			GolfRecord objdata = new GolfRecord();
			objdata.id = i;
			objdata.year = 2017;
			objdata.month = 3;
			objdata.day = 9;
			objdata.courseName = "testttt";
			System.arraycopy(tmpproject[i], 0, objdata.scores, 0, 36);
			mlistsumary.add(objdata);
		}
	}

	private void As_initView() {
		// notes list
		mPullToRefreshView = RootView
				.findViewById(R.id.scroll_view);
		// Pull is allowed only from the top.
		mPullToRefreshView.setMode(Mode.PULL_FROM_START);

		mListView = RootView
				.findViewById(R.id.notes_records);

		// A transparent selector hides the default press highlight, and the dividers are 8dp
		// converted to pixels for the device density.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(DisplayUtil.dip2px(getActivity(), 8));
		mSumaryadapter = new GolfListNotesAdapter(getActivity(),
				mlistsumary, R.layout.usb_device_listitem);
		mListView.setAdapter(mSumaryadapter);
		// The adapter gets the listeners for its row buttons; btn_itemonclick expects each
		// button's tag to hold its row position.
		mSumaryadapter.setBtn_onclick(btn_del, btn_itemonclick);
		mListView.setOnItemClickListener(onItemClick);
		mPullToRefreshView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull asks the activity to handle Config.TAGDATA_INFO, then ends the
						// refresh indicator at once instead of waiting for any result.
						mToActivityCb.Cb_Activity(FragmentGolfMain.this,
								Config.TAGDATA_INFO);
						mPullToRefreshView.onRefreshComplete();

					}
				});
		btn_day_left = RootView.findViewById(R.id.popmenu_left);
		btn_day_right = RootView.findViewById(R.id.popmenu_right);
		btn_day_left.setOnClickListener(btn_onclick);
		btn_day_right.setOnClickListener(btn_onclick);
		// The screen opens on the current year, so moving forward is disabled from the start.
		btn_day_right.setEnabled(false);
		text_date = RootView.findViewById(R.id.textView1);
		text_date.setText("" + mCalendar.get(Calendar.YEAR));

	}

	@Override
	public BluetoothLeService GetBleService() {
		// Delegates to the activity; the presenter gets its Bluetooth service through this.
		return mToActivityCb.Cb_GetBleService();
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mFragmentGolfDetails != null) {
				mFragmentGolfDetails = null;
			}
			// A fresh detail fragment is built for each tap, and the earlier reference is simply
			// dropped.
			mFragmentGolfDetails = new FragmentGolfDetails();
			mFragmentGolfDetails.InitShowData(mlistsumary.get(position));
			mFragmentGolfDetails.Regsiter_ToActivityCb(mToActivityCb);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// Hides this list and adds the detail into R.id.activity_main in one transaction. The
			// transaction goes on the back stack, so Back removes the detail and shows this list
			// again.
			UiUtils.hideFragment(fragmentTransaction,
					FragmentGolfMain.this);
			fragmentTransaction.add(R.id.activity_main,
					mFragmentGolfDetails);

			fragmentTransaction.show(mFragmentGolfDetails);
			fragmentTransaction.addToBackStack("personal");
			fragmentTransaction.commit();
			// Tells the activity, with the tag "0", that a detail screen was opened.
			mToActivityCb.Cb_Activity(FragmentGolfMain.this, "0");

		}
	};

	private OnClickListener btn_del = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	private OnClickListener btn_itemonclick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag must be an Integer row position set on the view, since unboxing a null tag
			// throws NullPointerException. The rest repeats onItemClick.
			int position = (int) v.getTag();
			if (mFragmentGolfDetails != null) {
				mFragmentGolfDetails = null;
			}
			mFragmentGolfDetails = new FragmentGolfDetails();
			mFragmentGolfDetails.InitShowData(mlistsumary.get(position));
			mFragmentGolfDetails.Regsiter_ToActivityCb(mToActivityCb);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			UiUtils.hideFragment(fragmentTransaction,
					FragmentGolfMain.this);
			fragmentTransaction.add(R.id.activity_main,
					mFragmentGolfDetails);
			fragmentTransaction.show(mFragmentGolfDetails);
			fragmentTransaction.addToBackStack("personal");

			fragmentTransaction.commit();
			mToActivityCb.Cb_Activity(FragmentGolfMain.this, "0");
		}
	};
	private OnClickListener btn_onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.popmenu_left) {
				// Stepping back a year always makes the forward button usable again.
				mCalendar.add(Calendar.YEAR, -1);
				final int year = mCalendar.get(Calendar.YEAR);
				mPS_Golf.getListByYear(year, msqlresult);
				btn_day_right.setEnabled(true);
				text_date.setText("" + mCalendar.get(Calendar.YEAR));

			} else if (v.getId() == R.id.popmenu_right) {
				mCalendar.add(Calendar.YEAR, 1);
				final int year = mCalendar.get(Calendar.YEAR);
				// Forward stops at the current year: if that year is Y, stepping right from Y-1
				// shows Y and disables the button. The comparison uses the real clock, not
				// mCalendar.
				if (year >= Calendar.getInstance().get(Calendar.YEAR)) {
					btn_day_right.setEnabled(false);
				}
				mPS_Golf.getListByYear(year, msqlresult);
				text_date.setText("" + mCalendar.get(Calendar.YEAR));
			}
		}
	};
}
