/*
 * Home screen that shows the app name, the version and five menu entries. Each entry sends a fixed
 * tag string to the activity through mToActivityCb, and the activity decides where to navigate.
 * Regsiter_ToActivityCb must be called before any entry is tapped.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import as.baselibray.util.AppUtil;
import as.golfit.R;
import as.golfit.ui.FrameToActivityCb;

public class FragmentMain extends Fragment {

	private View RootView;
	private TextView apk_version;
	FrameToActivityCb mToActivityCb;

	/**
	 * One shared listener maps view ids to the tags "1" through "4" and "rfs", and an id not
	 * listed does nothing. The tags are the contract with the activity, so changing one means
	 * changing its handler there too.
	 */
	private OnClickListener onClickTxt = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.main_rfs) {
				mToActivityCb.Cb_Activity(FragmentMain.this, "1");
			} else if (v.getId() == R.id.main_myself) {
				mToActivityCb.Cb_Activity(FragmentMain.this, "2");
			} else if (v.getId() == R.id.main_golftip) {
				mToActivityCb.Cb_Activity(FragmentMain.this, "3");
			} else if (v.getId() == R.id.main_feedback) {
				mToActivityCb.Cb_Activity(FragmentMain.this, "4");
			} else if (v.getId() == R.id.main_rfs_setting) {
				mToActivityCb.Cb_Activity(FragmentMain.this, "rfs");
			}
		}

	};

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
		this.mToActivityCb = mToActivityCb;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.framelayout_main, container, false);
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

	private void As_initView() {
		TextView mTxt = RootView.findViewById(R.id.maintitle);
		// The title view is made visible here and filled with the app name.
		mTxt.setVisibility(View.VISIBLE);
		mTxt.setText(getString(R.string.app_name));
		mTxt = RootView.findViewById(R.id.main_rfs);
		mTxt.setOnClickListener(onClickTxt);
		mTxt = RootView.findViewById(R.id.main_myself);
		mTxt.setOnClickListener(onClickTxt);
		mTxt = RootView.findViewById(R.id.main_golftip);
		mTxt.setOnClickListener(onClickTxt);
		mTxt = RootView.findViewById(R.id.main_feedback);
		mTxt.setOnClickListener(onClickTxt);
		mTxt = RootView.findViewById(R.id.main_rfs_setting);
		mTxt.setOnClickListener(onClickTxt);
		apk_version = RootView.findViewById(R.id.apk_version);
		// The version label shows "V" followed by the package version name, for example "V1.2".
		apk_version.setText("V" + AppUtil.getVersionName(getActivity()));
	}

}
