/*
 * Device settings screen whose one button asks BodyInfoPresenter to sync. The presenter gets the
 * Bluetooth service through mGetBleService, which forwards to the activity callback, so
 * Regsiter_ToActivityCb must be called before the presenter needs the service. The presenter is
 * released when the fragment is destroyed.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.BodyInfoPresenter;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.service.BluetoothLeService;

public class FragmentSetRFS extends Fragment {

	private View RootView;
	BodyInfoPresenter mPS_BaseSetting;
	public FrameToActivityCb mToActivityCb;
	/**
	 * Only the rfs_synctime button uses this listener, and the presenter's requestSync does the
	 * work.
	 */
	private OnClickListener onClickTxt = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rfs_synctime) {
				mPS_BaseSetting.requestSync();
			}
		}

	};
	/**
	 * Bridges the presenter's interface to the activity. It reads mToActivityCb at call time, so
	 * registering after creation still works as long as it happens before the first request.
	 */
	public PresentGetBleService mGetBleService = new PresentGetBleService() {
		@Override
		public BluetoothLeService GetBleService() {
			return mToActivityCb.Cb_GetBleService();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.framelayout_rfssetting,
				container, false);
		mPS_BaseSetting = new BodyInfoPresenter(getActivity(), mGetBleService);
		As_initView();
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreateView never ran.
		if(mPS_BaseSetting!=null){
			mPS_BaseSetting.release();
		}
	}



	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb) {
		this.mToActivityCb = mToActivityCb;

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
		Button mBtn = RootView
				.findViewById(R.id.rfs_synctime);
		mBtn.setOnClickListener(onClickTxt);
		
	}

}
