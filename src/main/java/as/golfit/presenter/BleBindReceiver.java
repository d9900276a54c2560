/*
 * Turns the link service's GATT broadcasts into empty messages on BleDeviceManager's handler, so
 * the manager reacts to the connection result through its handler.
 */
package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blelibrary.service.BluetoothLeService;

/** The link's answer to BleDeviceManager.connectDevice: 1000 asks to bind, 1001 tells the failure. */
class BleBindReceiver extends BroadcastReceiver {
    final BleDeviceManager deviceManager;

    BleBindReceiver(BleDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A timeout and a disconnect both send 1001. Any other action the receiver gets sends
        // nothing.
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action))
            deviceManager.handler.sendEmptyMessage(1000);
        else if (BluetoothLeService.ACTION_GATT_TIMEOUT.equals(action)
                || BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action))
            deviceManager.handler.sendEmptyMessage(1001);
    }
}
