/*
 * Base screen for fragment-hosting pages. It binds BluetoothLeService while the activity lives and
 * exposes it through getBleService. On top of the plain base it looks up a right-hand title text,
 * a back button and four tab buttons (map, chart, alert and settings) from activity_base, each tab
 * starting unselected. The service reference is set when the binder arrives, cleared on disconnect
 * and released by unbinding in onDestroy.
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
import android.widget.ImageButton;
import android.widget.TextView;

import as.baselibray.ui.BaseFragmentActivity;
import as.golfit.R;

import com.blelibrary.service.BluetoothLeService;

public class BaseBleFragmentActivity extends BaseFragmentActivity {

	public TextView title, title_right_txt;
	public Button  btn_map, btn_chart, btn_alert,
			btn_mainset;
	public FragmentManager fragmentManager;
	public ImageButton mbtn_back;
	/**
	 * Stays null from onCreate until the asynchronous connection callback fires, so callers of
	 * getBleService must expect null early in the activity's life.
	 */
	BluetoothLeService mBluetoothLeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each screen adds its own fragments, so none is restored from a saved state: after a
		// recreation it would stand twice in the container.
		super.onCreate(null);
		setContentView(R.layout.activity_base);
		if (fragmentManager == null) {
			// Handed to subclasses as a public field so they can add their own fragments to the
			// activity_base layout.
			fragmentManager = this.getFragmentManager();
		}
		Ble_BindeService();
		InitBaseView();
	}

	private void InitBaseView() {
		title = findViewById(R.id.title);
		title_right_txt = findViewById(R.id.title_right_txt);
		mbtn_back = findViewById(R.id.btn_back);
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
		// Bound with BIND_AUTO_CREATE, so the service is created on demand and kept while this
		// activity holds the binding.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private void Ble_unBindservice() {
		unbindService(mServiceConnection);
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// Works only because the service returns its in-process LocalBinder; a binder from
			// another process would fail this cast.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Called when the service's process goes away, not on a normal unbind; clearing the
			// reference keeps callers from using a dead service.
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
		// Releases the binding made in onCreate so the connection does not outlive the activity.
		Ble_unBindservice();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);

	}

}
