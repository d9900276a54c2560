/*
 * Gets golf rounds in two ways. getListByYear reads a year from GolfDao and passes the list
 * straight to its callback. The pull from the band starts when the service binding connects: it
 * asks the band service for its rounds. The receiver, armed by the pulling flag, then takes the
 * first "ble.81" or timeout broadcast. It stores each round (GolfDao skips duplicates), reloads
 * the last requested year, and reports the received and added counts. release unregisters the
 * receiver, unbinds and closes the database, so it must follow the constructor once.
 */
package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import as.golfit.R;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.impl.GolfDao;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.util.UiUtils;

import com.blelibrary.data.GolfRecord;
import com.blelibrary.service.BluetoothLeService;

import java.util.List;

/**
 * Golf rounds: a year's rounds from SQLite, and, once the band service is up with the band linked,
 * the band's rounds pulled into SQLite (progress on the sync callback, then the list shown again).
 */
public class GolfDataPresenter implements BaseBindService {
	private Context context;
	private PresentGetBleService bleService;
	private PS_SynBleResult synCallback;
	private PS_GetFromSqlResult sqlCallback;
	private int year;
	private boolean pulling;
	/**
	 * Opened with the presenter and closed in release.
	 */
	private GolfDao golfDao = new GolfDao();

	public GolfDataPresenter(Context context, PresentGetBleService service, PS_SynBleResult callback) {
		this.context = context;
		this.bleService = service;
		this.synCallback = callback;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ble.81");
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_TIMEOUT);
		context.registerReceiver(receiver, intentFilter);
		// bound only to learn when the service is up: the pull starts then
		context.bindService(new Intent(context, BluetoothLeService.class), connection, 0);
	}

	public void release() {
		context.unregisterReceiver(receiver);
		context.unbindService(connection);
		golfDao.close();
	}

	public void getListByYear(int year, PS_GetFromSqlResult result) {
		this.year = year;
		this.sqlCallback = result;
		result.getSucess(golfDao.findByYear(year));
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is not used. The service comes from PresentGetBleService, and when it is
			// null or the band is not linked, no pull starts.
			BluetoothLeService ble = bleService.GetBleService();
			if (ble != null && ble.isConnected()) {
				// Set before the request so that the answering broadcast is accepted.
				pulling = true;
				ble.requestGolfRecords();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Drops broadcasts when no pull is waiting, so only one answer counts for each pull.
			if (!pulling)
				return;
			pulling = false;
			if (intent.getAction().equals(BluetoothLeService.ACTION_GATT_TIMEOUT)) {
				synCallback.psSynBleResultError(R.string.dialog_connect_error);
				return;
			}
			@SuppressWarnings("unchecked")
			List<GolfRecord> rounds = (List<GolfRecord>) intent.getSerializableExtra("data");
			synCallback.psSynBleResultBegin(rounds.size());
			int added = 0;
			for (GolfRecord r : rounds) {
				if (golfDao.add(r))
					added++;
			}
			// Reloads only if getListByYear ran before, using its last year and callback, so the
			// shown list includes the new rounds.
			if (sqlCallback != null)
				getListByYear(year, sqlCallback);
			// The finish text is the received count, a space, and the added count: 5 rounds with 2
			// new give "5 2".
			synCallback.psSynBleResultData(UiUtils.TYPE_SYN_DATA_FINISH, rounds.size() + " " + added);
		}
	};
}
