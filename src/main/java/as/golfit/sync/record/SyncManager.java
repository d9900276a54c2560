package as.golfit.sync.record;

import android.content.Context;
import android.content.IntentFilter;

import as.golfit.application.BindApp;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.UserInfoDao;
import as.golfit.presentview.PS_SynBleResult;

import com.blelibrary.data.Syncing;

/** The band's sleep window: sent to the band, stored (per band) when the band answers ok on "ble.97". */
public class SyncManager implements BaseBindService {
	Context context;
	PS_SynBleResult callback;
	UserInfoDao dao = new UserInfoDao();
	/** The window last sent. */
	Syncing data;
	private PresentGetBleService bleService;
	private SaveResultReceiver receiver = new SaveResultReceiver(this);

	public SyncManager(Context context, PresentGetBleService service) {
		this.context = context;
		this.bleService = service;
		IntentFilter filter = new IntentFilter("ble.97");
		filter.addAction("com.watch.service.ACTION_GATT_TIMEOUT");
		filter.addAction("com.watch.service.ACTION_GATT_DISCONNECTED");
		context.registerReceiver(receiver, filter);
	}

	public void release() {
		context.unregisterReceiver(receiver);
		dao.close();
	}

	/** The stored window of the bound band (unset when none). */
	public Syncing getSyncState() {
		BoundDevice device = BindApp.getBindDevice();
		return dao.getSyncing(device == null ? "" : device.deviceName);
	}

	/** enable is the switch: 0 off, else on. */
	public void sync(int enable, int startTime, int endTime, PS_SynBleResult callback) {
		this.callback = callback;
		data = new Syncing();
		data.enable = enable;
		data.startTime = startTime;
		data.endTime = endTime;
		bleService.GetBleService().setSleepWindow(data);
	}
}
