/*
 * Shows the band picked on the scan screen and, on request, connects to it through
 * BleDeviceManager to sync data. The name and address arrive as the intent extras "mblename" and
 * "ItemAddress" and are kept for GetParentData and the connect call. The manager is built in
 * onCreate with this screen as its callback, and its unregisterReceiver is called in onDestroy.
 */
package as.golfit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.presenter.BleDeviceManager;
import as.golfit.presentview.PresentViewCb;

public class ActivitySynDataConfig extends BaseBleActivity implements
		PresentViewCb {
	private String BleName, BleAdress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_syn_data_config);
		// ActivityBleBand puts both extras; if either is absent it stays null and is passed on
		// unchanged.
		BleName = getIntent().getStringExtra("mblename");
		BleAdress = getIntent().getStringExtra("ItemAddress");
		// Built before As_InitView, so the sync button's listener always finds it set.
		mPS_BlePair = new BleDeviceManager(this, this);
		As_InitView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPS_BlePair != null)
			mPS_BlePair.unregisterReceiver();
	}

	@Override
	public void View_Exit() {
		Intent it = new Intent(ActivitySynDataConfig.this,
				MainGolfActivity.class);
		startActivity(it);
		ActivitySynDataConfig.this.finish();
	}

	@Override
	public Object GetParentData(String key) {
		// Same keys as the scan screen: "blename" and "bleadrr" give the stored values, and
		// anything else gives null.
		if (key.equals("blename"))
			return BleName;
		if (key.equals("bleadrr"))
			return BleAdress;
		return null;
	}

	public void txt_syncdata(View v) {
		// Shows progress before connecting. getBleService() is null until the bound service
		// connects, and that null is handed over as is.
		mPS_BlePair.showSyncProgress();
		mPS_BlePair.connectDevice(getBleService(), BleAdress);
	}

	public void txt_skip(View v) {
		// Records the skip and goes to the main screen without syncing.
		BindApp.skipBind();
		Intent it = new Intent(ActivitySynDataConfig.this,
				MainGolfActivity.class);
		startActivity(it);
		finish();
	}

	private TextView device_name;
	private BleDeviceManager mPS_BlePair;

	private void As_InitView() {
		device_name = findViewById(R.id.device_name);
		device_name.setText(BleName);
		Button btn_syncdata = findViewById(R.id.btn_syncdata);
		btn_syncdata.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does the same as txt_syncdata.
				mPS_BlePair.showSyncProgress();
				mPS_BlePair.connectDevice(getBleService(), BleAdress);
			}
		});

	}

}
