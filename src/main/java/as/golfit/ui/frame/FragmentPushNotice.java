/*
 * Settings screen with four notification toggles for the current user. The user's record is read
 * once through UserInfoDao when the view is created, and each text view's selected state is set
 * from its flag. Every tap flips that state, copies it into the record and saves the whole record
 * back. Both the back button and the settings_txt view just pop the back stack.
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

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.impl.UserInfoDao;
import as.golfit.dao.dbentity.BodyRecord;
import as.golfit.ui.FrameToActivityCb;

public class FragmentPushNotice extends Fragment {

	private View RootView;
	UserInfoDao mDaoUserInfo;
	BodyRecord mUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.framelayout_pushnotice, container,
				false);
		mDaoUserInfo = new UserInfoDao();
		// The record must exist for BindApp's current user id, because As_initView reads its flags
		// right away.
		mUserInfo = mDaoUserInfo.getUserInfo(BindApp.getInstance().userId);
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

	private OnClickListener onClickTxt = new OnClickListener() {
		@Override
		public void onClick(View v) {			
			// The selected state is the toggle's on/off value; it is flipped first, so the new
			// value is the one that gets stored.
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			// Only the matching flag changes, but the save below runs for any view using this
			// listener.
			if (v.getId() == R.id.pt_dev) {
				mUserInfo.setPtDevNotice(v.isSelected());
			} else if (v.getId() == R.id.wall_chat) {
				mUserInfo.setWallChatNotice(v.isSelected());
			} else if (v.getId() == R.id.adv) {
				mUserInfo.setAdvNotice(v.isSelected());
			} else if (v.getId() == R.id.pos_msg) {
				mUserInfo.setPosMsgNotice(v.isSelected());
			}
			// Writes the full record, so other fields loaded at creation are written back as they
			// were.
			mDaoUserInfo.updateUserInfo(mUserInfo);

		}
	};

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
	}

	private void As_initView() {
		TextView mTxt = RootView.findViewById(R.id.pt_dev);
		mTxt.setOnClickListener(onClickTxt);
		mTxt.setSelected(mUserInfo.isPtDevNotice());
		mTxt = RootView.findViewById(R.id.wall_chat);
		mTxt.setOnClickListener(onClickTxt);
		mTxt.setSelected(mUserInfo.isWallChatNotice());
		mTxt = RootView.findViewById(R.id.adv);
		mTxt.setOnClickListener(onClickTxt);
		mTxt.setSelected(mUserInfo.isAdvNotice());
		mTxt = RootView.findViewById(R.id.pos_msg);
		mTxt.setOnClickListener(onClickTxt);
		mTxt.setSelected(mUserInfo.isPosMsgNotice());
		ImageButton mImBtn = RootView.findViewById(R.id.backbtn);
		// The back button may be absent from the layout, so it is only wired when it is found.
		if (mImBtn != null) {
			mImBtn.setVisibility(View.VISIBLE);
			mImBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
		}
		TextView btnRight = RootView
				.findViewById(R.id.settings_txt);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
	}

}
