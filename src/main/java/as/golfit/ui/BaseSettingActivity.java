/*
 * Base for settings screens. It sets the frame_base_setting layout, binds BluetoothLeService and
 * looks up a title and four tab buttons (map, chart, alert and settings), all starting unselected.
 * Subclasses reach the service through getBleService, which stays null until the asynchronous
 * connection callback stores it. It returns to null if the service disconnects, and the binding is
 * released in onDestroy.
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

public class BaseSettingActivity extends BaseFragmentActivity {

	public TextView title;

	public Button btn_map, btn_chart, btn_alert, btn_mainset;
	public FragmentManager fragmentManager;
	/**
	 * Set only by mServiceConnection. Null during onCreate and after a disconnect, so each use
	 * must be checked.
	 */
	BluetoothLeService mBluetoothLeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_base_setting);
		if (fragmentManager == null) {
			fragmentManager = this.getFragmentManager();
		}
		// Binding starts before the views are looked up, but the service arrives only later, on
		// the connection callback.
		Ble_BindeService();
		InitBaseView();

	}

	private void InitBaseView() {
		title = findViewById(R.id.title);
		btn_map = findViewById(R.id.btn_map);
		btn_map.setSelected(false);
		btn_chart = findViewById(R.id.btn_chart);
		btn_chart.setSelected(false);
		btn_mainset = findViewById(R.id.btn_mainset);
		btn_mainset.setSelected(false);
		btn_alert = findViewById(R.id.btn_alert);
		btn_alert.setSelected(false);
	}

	private void Ble_BindeService() {
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// BIND_AUTO_CREATE creates the service on demand for as long as this binding lasts.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private void Ble_unBindservice() {
		unbindService(mServiceConnection);
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// Relies on the service handing back its own LocalBinder in this process.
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
		// Matches the bind in onCreate, so each created settings screen releases its one binding.
		Ble_unBindservice();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);

	}

}
