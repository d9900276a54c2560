/*
 * Manages binding of a BLE device. It listens for BLE broadcasts, opens connections through a
 * BluetoothLeService and stores the chosen device through DeviceDao. BleHandler keeps a reference
 * back to this object and drives its progress dialog and view callback, and SaveDeviceListener
 * finishes the flow by calling saveDevice. The constructor registers the receiver and creates the
 * DAO, and unregisterReceiver undoes both.
 */
package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.cinterface.BaseBindService;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.sync.BleIntents;
import as.golfit.presentview.PresentViewCb;

import com.blelibrary.service.BluetoothLeService;

import java.util.List;

public class BleDeviceManager implements BaseBindService {
    static final String logTag=BleDeviceManager.class.getSimpleName();
    private DeviceDao devicedao;
    Context context;
    BluetoothLeService bleService;
    MyProgressdialog progressDialog;
    PresentViewCb viewCallback;
    /**
     * Copied into each BoundDevice that SaveDeviceListener builds; it starts at 0 and nothing in
     * this class changes it.
     */
    int deviceType = 0;

    public BleDeviceManager(Context context, PresentViewCb callback) {
        this.context = context;
        // Instance initializers for handler and receiver run before this constructor body, so the
        // receiver is already built when registerReceiver registers it.
        registerReceiver();
        this.progressDialog = new MyProgressdialog(this.context);
        this.viewCallback = callback;
    }

    public void registerReceiver() {
        this.devicedao = new DeviceDao();
        IntentFilter filter = BleIntents.createIntentFilter();
        filter.addAction("ble.1");
        this.context.registerReceiver(this.receiver, filter);
    }

    /**
     * Pairs with registerReceiver and also closes the DAO, so getDevices and saveDevice depend on
     * the DeviceDao that a later registerReceiver call creates.
     */
    public void unregisterReceiver() {
        this.context.unregisterReceiver(this.receiver);
        this.devicedao.close();
    }

    /**
     * Clears the selection on every stored entry and reselects the entry with the same address; if
     * none matches, the new device is inserted as given. With A selected and B stored, saving B
     * clears A and selects B with no insert, while saving C clears both and inserts C.
     */
    final void saveDevice(BoundDevice device) {
        List<BoundDevice> deviceListtem = this.devicedao.getAll();
        boolean isNew = true;
        for (BoundDevice item : deviceListtem) {
            if (item.isSelected())
                item.setSelected(false);
            if (item.getAddress().equals(device.getAddress())) {
                item.setSelected(true);
                isNew = false;
            }
        }
        if (isNew)
            this.devicedao.insert(device);
        this.devicedao.updateAll(deviceListtem);
        Log.v("logdel", "all.size:" + this.devicedao.getAll().size());
    }

    public void showSyncProgress() {
        this.progressDialog.ShowProgressDiag(this.context
                .getString(R.string.ble_binding));
    }

    public void connectDevice(BluetoothLeService bleService, String addr) {
        this.bleService = bleService;
        bleService.connect(addr);
    }

    Handler handler = new BleHandler(this);

    public List<BoundDevice> getDevices() {
        return this.devicedao.getAll();
    }

    private final BroadcastReceiver receiver = new BleBindReceiver(this);
}
