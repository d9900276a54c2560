/*
 * Turns BLE binding results into dialogs on the manager's progress dialog. Code 1001 shows the
 * send-failure text, and 1000 closes the progress dialog and asks whether to bind, with
 * SaveDeviceListener on confirm. Any other code is ignored.
 */
package as.golfit.presenter;

import android.os.Handler;
import android.os.Message;

import as.golfit.R;

class BleHandler extends Handler {
    final BleDeviceManager deviceManager;

    BleHandler(BleDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            case 1001:
                deviceManager.progressDialog
                        .show_sucessorFailDiag(0, deviceManager.context.getString(R.string.ble_sendfail));
                break;
            case 1000:
                deviceManager.progressDialog.closeProgressDiag();
                // The confirm listener receives this handler so it can reach the manager's view
                // callback, DAO and dialog.
                deviceManager.progressDialog
                        .show_Ask(deviceManager.context.getString(R.string.bind_title),
                                deviceManager.context.getString(R.string.bind_message),
                                new SaveDeviceListener(this),
                                deviceManager.context.getString(R.string.btn_cancel), null);
                break;
        }
    }
}
