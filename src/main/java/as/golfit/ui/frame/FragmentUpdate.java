/*
 * Offers firmware and map updates and shows the bound device's firmware version. Tapping an entry
 * creates its updater on first use, with the BLE service taken from the activity callback, and
 * then starts it. Both updaters report back through mfirmUpdatecb, which redraws the version text
 * and shows a toast with the firmware result. The screen is kept on from view creation until
 * onDestroy, which releases the updaters and clears that flag. Regsiter_ToActivityCb must be
 * called before any tap, because the click handlers use mToActivityCb.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.presenter.FirmwareUpdater;
import as.golfit.presenter.MapUpdater;
import as.golfit.presentview.PresentCbToView;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.util.UiUtils;

import com.blelibrary.data.DailyInfo;

public class FragmentUpdate extends Fragment
{
	private View RootView;
	FrameToActivityCb mToActivityCb;
	MapUpdater mPS_MapUpdate;
	FirmwareUpdater mPS_FirmUpdate;
	private TextView firm_version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display on while an update runs. The flag is set on the host activity's
		// window, and onDestroy clears it.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RootView = inflater.inflate(R.layout.frag_setting_update, container, false);
		As_initView();
		return RootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.v("logdel", "FragmentUpdate onResume");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.v("logdel", "FragmentUpdate onPause");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The map updater is only dropped. The firmware updater first unregisters its receiver.
		if (mPS_MapUpdate != null)
		{
			mPS_MapUpdate = null;
		}
		if (mPS_FirmUpdate != null)
		{
			mPS_FirmUpdate.unregisterReceiver();
			mPS_FirmUpdate = null;
		}
		// Clears the keep-screen-on flag set in onCreateView, so the host window no longer stays
		// lit after this screen is gone.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Log.v("logdel", "FragmentUpdate onDestroy");
	}

	public void Regsiter_ToActivityCb(FrameToActivityCb mToActivityCb)
	{
		this.mToActivityCb = mToActivityCb;
	}

	private void As_initView()
	{
		TextView firmview = RootView.findViewById(R.id.update_firm);
		firmview.setOnClickListener(onClickTxt);
		TextView mapview = RootView.findViewById(R.id.update_map);
		mapview.setOnClickListener(onClickTxt);
		TextView top_title = RootView.findViewById(R.id.update_top_btn_title);
		top_title.setText(getString(R.string.set_update));
		ImageButton top_cancl = RootView.findViewById(R.id.update_top_btn_back);
		top_cancl.setVisibility(View.VISIBLE);
		top_cancl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back asks the activity, through its callback with "0", to leave this screen.
				mToActivityCb.Cb_Activity(FragmentUpdate.this, "0");
			}
		});
		firm_version = RootView.findViewById(R.id.firm_version);
		UpdateFirmVersionShow();
	}

	final void UpdateFirmVersionShow()
	{
		// The version is stored in tenths, so 23 shows as "v2.3" and 105 as "v10.5". When there is
		// no bound device, or the version is zero or less, it shows "v1.0".
		int vers = BindApp.getBindDevice() == null ? 0 : BindApp.getBindDevice().firmwareVersion;
		if (vers <= 0)
			vers = 10;
		firm_version.setText("v" + vers / 10 + "." + vers % 10);
	}

	private View.OnClickListener onClickTxt = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.update_firm)
			{
				// Each updater is created lazily once and reused, so repeated taps start
				// the update on the same instance.
				if (mPS_FirmUpdate == null)
				{
					// Needs mToActivityCb already registered, since the BLE service comes from it.
					mPS_FirmUpdate = new FirmwareUpdater(getActivity(), mToActivityCb.Cb_GetBleService(), mfirmUpdatecb);
				}
				mPS_FirmUpdate.checkFirmware();

			} else if (v.getId() == R.id.update_map)
			{
				if (mPS_MapUpdate == null)
				{
					mPS_MapUpdate = new MapUpdater(getActivity(), mToActivityCb.Cb_GetBleService(), mfirmUpdatecb);
				}
				mPS_MapUpdate.checkAndDownload();
			}
		}
	};

	/**
	 * Shared by both updaters. UpdateView ignores its id and text and re-reads the version from
	 * the bound device.
	 */
	PresentCbToView mfirmUpdatecb = new PresentCbToView()
	{

		@Override
		public void UpdateView(int mID, String text)
		{
			UpdateFirmVersionShow();
		}

		@Override
		public void Cb_GetTodaInfotoView(DailyInfo info)
		{

		}

		@Override
		public void Cb_GolfListSyncFinish(int mID, Object object)
		{

		}

		@Override
		public void Cb_RemindSync(int mID, Object object)
		{

		}

		@Override
		public void ProgressCb(int mID, int process_pos)
		{
			// Progress is only logged. Every id case falls through to nothing.
			Log.v("logdel", "process_pos:" + process_pos);
			switch (mID)
			{
			case 0:
				break;

			case 1:
				break;

			case 2:
				break;

			default:
				break;
			}

		}

		@Override
		public boolean Cb_FinishUpdate(int mClientId, Object object)
		{
			// Only client id 2 produces feedback. A non-null object means the firmware update
			// failed and shows a toast at the bottom; null means success and shows a toast at the
			// top. The method returns false in every case.
			switch (mClientId)
			{
			case 0:
				break;

			case 1:
				break;

			case 2:
				if (object != null)
				{
					UiUtils.toast(getActivity(), R.string.update_firm_fail, Gravity.BOTTOM);
				} else
				{
					UiUtils.toast(getActivity(), R.string.update_firm_success, Gravity.TOP);
				}
				break;

			default:
				break;
			}
			return false;
		}
	};
}
