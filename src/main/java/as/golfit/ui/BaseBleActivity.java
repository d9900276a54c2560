/*
 * Base screen that binds BluetoothLeService for the life of the activity and gives subclasses the
 * bound service through getBleService. onCreate sets the activity_base layout, starts the bind and
 * looks up the title and three tab buttons. Those lookups use activity_base, before any layout a
 * subclass sets after super.onCreate. The connection callback stores the service when its binder
 * arrives and clears it on disconnect, and onDestroy unbinds.
 */
package as.golfit.ui;

import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import as.baselibray.ui.BaseFragmentActivity;
import as.golfit.R;

import com.blelibrary.service.BluetoothLeService;

public class BaseBleActivity extends BaseFragmentActivity {

	public TextView title;

	public Button btn_map, btn_chart, btn_mainset;
	public FragmentManager fragmentManager;
	/**
	 * Null until onServiceConnected runs, which happens after bindService returns, so it is still
	 * null throughout onCreate. It is reset to null if the service goes away.
	 */
	BluetoothLeService mBluetoothLeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		if (fragmentManager == null) {
			fragmentManager = this.getFragmentManager();
		}
		Ble_BindeService();
		InitBaseView();

	}

	private void InitBaseView() {
		title = findViewById(R.id.title);
		btn_map = findViewById(R.id.btn_map);
		// No tab starts out selected.
		btn_map.setSelected(false);
		btn_chart = findViewById(R.id.btn_chart);
		btn_chart.setSelected(false);
		btn_mainset = findViewById(R.id.btn_mainset);
		btn_mainset.setSelected(false);
	}

	private void Ble_BindeService() {
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
		// onDestroy unbinds it.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private void Ble_unBindservice() {
		unbindService(mServiceConnection);
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The cast works only because the service hands out its LocalBinder within the same
			// process.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	public BluetoothLeService getBleService() {
		return mBluetoothLeService;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bind in onCreate; without it the connection would still be held after the
		// activity is gone.
		Ble_unBindservice();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);

	}

}
