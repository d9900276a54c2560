/*
 * Builds a filter so that a receiver hears when the band's link comes up, drops or times out.
 */
package as.golfit.sync;

import android.content.IntentFilter;

import com.blelibrary.service.BluetoothLeService;

/** The link state actions of BluetoothLeService. */
public class BleIntents {
	/**
	 * Builds a new filter on each call, so each receiver registers with its own.
	 */
	public static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_TIMEOUT);
		return filter;
	}
}
