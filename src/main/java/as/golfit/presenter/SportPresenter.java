package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.impl.SportDao;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;

import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;
import com.blelibrary.service.BluetoothLeService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Today's sport, sleep and heart rate from SQLite, and their sync from the band: each step
 * ("sport_today", "sport_history", "sleep", "heart") stores what the band sends and reports it to
 * the callback of that step, which starts the next one.
 */
public class SportPresenter implements BaseBindService {
	Context context;
	PresentGetBleService bleService;
	PS_SynBleResult view;
	/** The callback of the step in progress, null when none runs. */
	PS_SynBleResult callback;
	SportDao dao;

	public <V extends PresentGetBleService & PS_SynBleResult> SportPresenter(Context context, V view) {
		this.context = context;
		this.bleService = view;
		this.view = view;
		dao = new SportDao();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ble.65");
		intentFilter.addAction("ble.66");
		intentFilter.addAction("ble.67");
		intentFilter.addAction("ble.68");
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_TIMEOUT);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		context.registerReceiver(receiver, intentFilter);
	}

	public void release() {
		context.unregisterReceiver(receiver);
		dao.close();
	}

	/** Hands the result the latest of today's records, or "none". */
	private static void latest(List<?> list, PS_GetFromSqlResult result) {
		if (list.isEmpty())
			result.getFail("none");
		else
			result.getSucess(list.get(list.size() - 1));
	}

	public void readSportFromSql(PS_GetFromSqlResult result) {
		int today = SportDao.dayOf(Calendar.getInstance());
		latest(dao.getSport(today, today), result);
	}

	public void readSleepFromSql(PS_GetFromSqlResult result) {
		int today = SportDao.dayOf(Calendar.getInstance());
		latest(dao.getSleep(today, today), result);
	}

	public void readHeartFromSql(PS_GetFromSqlResult result) {
		latest(dao.getHeart(SportDao.dayOf(Calendar.getInstance())), result);
	}

	/** Starts the chain with today's sport; the view's SynBleSucess runs the next steps. */
	public void startSync(String kind) {
		syncData("sport_today", view);
	}

	/** "sport_today" or "sport_history". */
	public void syncData(String type, PS_SynBleResult result) {
		callback = result;
		if (type.equals("sport_today"))
			bleService.GetBleService().requestTodaySport();
		else
			bleService.GetBleService().requestSportHistory();
	}

	public void syncSleep(PS_SynBleResult result) {
		callback = result;
		bleService.GetBleService().requestSleep();
	}

	public void syncHeart(PS_SynBleResult result) {
		callback = result;
		bleService.GetBleService().requestHeartRate();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			Serializable d = intent.getSerializableExtra("data");
			PS_SynBleResult result = callback;
			if (result == null)
				return;
			callback = null; // before the step's callback, which may start the next step
			if (action.equals(BluetoothLeService.ACTION_GATT_TIMEOUT)
					|| action.equals(BluetoothLeService.ACTION_GATT_DISCONNECTED)) {
				result.SynBleFail(context.getString(R.string.dialog_connect_error));
			} else if (action.equals("ble.65")) {
				dao.saveSport((SportData) d);
				result.SynBleSucess("sport_today");
			} else if (action.equals("ble.66")) {
				for (SportData s : (List<SportData>) d)
					dao.saveSport(s);
				result.SynBleSucess("sport_history");
			} else if (action.equals("ble.67")) {
				for (SleepData s : (List<SleepData>) d)
					dao.saveSleep(s);
				result.SynBleSucess("sleep");
			} else if (action.equals("ble.68")) {
				for (HeartRateData s : (List<HeartRateData>) d)
					dao.saveHeart(s);
				BindApp.setSyncTime(System.currentTimeMillis());
				result.SynBleSucess("heart");
			}
		}
	};
}
