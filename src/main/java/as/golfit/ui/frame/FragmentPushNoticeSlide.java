/*
 * Shows the same four notification settings as a list of rows drawn by PushNotiSlideAdapter. The
 * user's record is loaded through UserInfoDao, As_initListData turns its four flags into row maps,
 * and As_initView hands those maps and onClickTxt to the adapter. When a row's control is clicked,
 * the listener copies that view's current selected state into the matching flag and saves the
 * whole record.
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
import android.widget.ListView;

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.impl.UserInfoDao;
import as.golfit.dao.dbentity.BodyRecord;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.ui.listadapter.PushNotiSlideAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentPushNoticeSlide extends Fragment {

	private View RootView;
	private ListView mListView;
	private PushNotiSlideAdapter mSimpleAdapter;
	/**
	 * One map per row, in the order pt_dev, wall_chat, adv, pos_msg. The keys are "left_icon" for
	 * a drawable id, "center_txt" for the label and "onoff" for the flag.
	 */
	private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	UserInfoDao mDaoUserInfo;
	BodyRecord mUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.framelayout_pushnoticeslide,
				container, false);
		mDaoUserInfo = new UserInfoDao();
		// Must run before As_initListData, which reads the flags from mUserInfo.
		mUserInfo = mDaoUserInfo.getUserInfo(BindApp.getInstance().userId);
		As_initListData();
		As_initView();
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("logdel", "FragmentMain onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("logdel", "FragmentMain onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("logdel", "FragmentMain onDestroy");

	}

	private void As_initListData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("left_icon", null);
		map.put("center_txt", "");
		map.put("onoff", mUserInfo.isPtDevNotice());

		map.put("left_icon", R.drawable.pt_dev);
		map.put("center_txt", getActivity().getString(R.string.pt_dev));
		map.put("onoff", mUserInfo.isPtDevNotice());
		listItem.add(map);

		// Each row gets a new map; reusing the previous one would change the row already added.
		map = new HashMap<String, Object>();
		map.put("left_icon", R.drawable.wall_chat);
		map.put("center_txt", getActivity().getString(R.string.wall_chat));
		map.put("onoff", mUserInfo.isWallChatNotice());
		listItem.add(map);

		map = new HashMap<String, Object>();
		map.put("left_icon", R.drawable.adv);
		map.put("center_txt", getActivity().getString(R.string.adv));
		map.put("onoff", mUserInfo.isAdvNotice());
		listItem.add(map);

		map = new HashMap<String, Object>();
		map.put("left_icon", R.drawable.pos_msg);
		map.put("center_txt", getActivity().getString(R.string.pos_msg));
		map.put("onoff", mUserInfo.isPosMsgNotice());
		listItem.add(map);
	}

	private OnClickListener onClickTxt = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Unlike the listener in FragmentPushNotice, this one does not flip the selection
			// itself. It stores whatever selected state the clicked view already has, and a flag
			// changes only when the view's id is one of the four below.
			if (v.getId() == R.id.pt_dev) {
				mUserInfo.setPtDevNotice(v.isSelected());
			} else if (v.getId() == R.id.wall_chat) {
				mUserInfo.setWallChatNotice(v.isSelected());
			} else if (v.getId() == R.id.adv) {
				mUserInfo.setAdvNotice(v.isSelected());
			} else if (v.getId() == R.id.pos_msg) {
				mUserInfo.setPosMsgNotice(v.isSelected());
			}
			// Saved on every click, even when the id matches none of the four.
			mDaoUserInfo.updateUserInfo(mUserInfo);

		}
	};

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
	}

	private void As_initView() {

		ImageButton mImBtn = RootView.findViewById(R.id.backbtn);
		if (mImBtn != null) {
			mImBtn.setVisibility(View.VISIBLE);
			mImBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
		}
		mListView = RootView.findViewById(R.id.slide_list);
		// The adapter receives onClickTxt so that row controls can report their clicks here.
		mSimpleAdapter = new PushNotiSlideAdapter(getActivity(), listItem,
				R.layout.listitem_pushnotice, onClickTxt);
		mListView.setAdapter(mSimpleAdapter);
	}

}
