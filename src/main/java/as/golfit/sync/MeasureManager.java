/*
 * Each send method first sets pending to a Runnable that will copy the sent values into the
 * record, and then asks the band service to send them. The receiver takes pending and clears it.
 * When the answer has result 0, it runs pending, saves the record and reports success; any other
 * answer reports failure. Only one request can wait at a time: a second send before the answer
 * replaces the first one's pending update.
 */
package as.golfit.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import as.golfit.application.BindApp;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.dbentity.BodyRecord;
import as.golfit.dao.impl.UserInfoDao;
import as.golfit.presentview.PS_SynBleResult;

import com.blelibrary.data.BaseResultMessage;
import com.blelibrary.data.GoalData;
import com.blelibrary.data.ProfileData;
import com.blelibrary.service.BluetoothLeService;

/**
 * The user's profile, targets and options: read from the user's BodyRecord, sent to the band, and
 * stored when the band answers ok on "ble.97". Targets are kept in steps, km and kcal; the band
 * holds distance and calories times 1000.
 */
public class MeasureManager implements BaseBindService {
	private Context context;
	private PresentGetBleService bleService;
	private PS_SynBleResult callback;
	private UserInfoDao dao = new UserInfoDao();
	private BodyRecord record;
	/** What the band's ok stores into the record; null while nothing is sent. */
	private Runnable pending;

	public MeasureManager(Context context, PresentGetBleService service, PS_SynBleResult callback) {
		this.context = context;
		this.bleService = service;
		this.callback = callback;
		// The record is loaded once, for the current user id, and every getter and update works on
		// this same object.
		record = dao.getUserInfo(BindApp.getInstance().userId);
		IntentFilter filter = new IntentFilter("ble.97");
		filter.addAction(BluetoothLeService.ACTION_GATT_TIMEOUT);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		context.registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// A broadcast that arrives while nothing is waiting, such as an answer to another
			// listener's request, is ignored.
			if (pending == null)
				return;
			Runnable store = pending;
			// pending is cleared before the callback runs, so the callback can start the next
			// request.
			pending = null;
			BaseResultMessage answer = (BaseResultMessage) intent.getSerializableExtra("data");
			if (answer != null && answer.result == 0) {
				store.run();
				dao.updateUserInfo(record);
				callback.SynBleSucess("");
			} else {
				callback.SynBleFail("");
			}
		}
	};

	public void release() {
		context.unregisterReceiver(receiver);
		dao.close();
	}

	public BodyRecord getBodyRecord() {
		return record;
	}

	public int getSex() {
		return record.sex;
	}

	public int getUnit() {
		return record.unit;
	}

	public int getHeight() {
		return record.height;
	}

	/** In kg. */
	public float getWeight() {
		return record.weight;
	}

	/** Height in cm; weight in the profile's unit (lb when unit is 1). */
	public void sendProfile(final ProfileData profile) {
		pending = new Runnable() {
			public void run() {
				record.sex = profile.sex;
				record.height = profile.height;
				record.unit = profile.unit;
				// The record keeps kg, so a weight sent in lb is converted when stored: 150 lb
				// becomes 150 × 0.4535924 = 68.04 kg.
				record.weight = profile.unit == 1 ? profile.weight * 0.4535924f : profile.weight;
			}
		};
		bleService.GetBleService().setProfile(profile);
	}

	public void sendGoal(final GoalData goal) {
		pending = new Runnable() {
			public void run() {
				record.normalTarget = goal.normalTarget;
				// The band's value is scaled down by integer division, so 5500 becomes 5 and the
				// remainder is lost.
				record.lowHeartRate = goal.lowTarget / 1000;
				record.highHeartRate = goal.highTarget / 1000;
			}
		};
		bleService.GetBleService().setGoal(goal);
	}

	public void sendAgeCode(int value) {
		sendOption(0, value);
	}

	public void sendActivityLevel(int value) {
		sendOption(1, value);
	}

	public void sendGoalCode(int value) {
		sendOption(2, value);
	}

	public void sendRunValue(int value) {
		sendOption(3, value);
	}

	private void sendOption(final int kind, final int value) {
		pending = new Runnable() {
			public void run() {
				// kind is the option index sent to the band: 0 age code, 1 activity level, 2 goal
				// code, any other value run value.
				if (kind == 0)
					record.ageCode = value;
				else if (kind == 1)
					record.activityLevel = value;
				else if (kind == 2)
					record.goalCode = value;
				else
					record.runValue = value;
			}
		};
		bleService.GetBleService().setOption(kind, value);
	}

	/** Sets the band's clock and gives it the stored profile, targets and options. */
	public void syncAll() {
		ProfileData profile = new ProfileData();
		profile.sex = (byte) record.sex;
		profile.height = record.height;
		profile.unit = record.unit;
		// For unit 1 the band gets whole pounds, so 68 kg × 2.2046225 = 149.9, rounded to 150.
		// Metric weight is truncated, so 68.9 is sent as 68.
		profile.weight = record.unit == 1 ? Math.round(record.weight * 2.2046225f) : (int) record.weight;
		GoalData goal = new GoalData();
		goal.normalTarget = record.normalTarget;
		goal.lowTarget = record.lowHeartRate * 1000;
		goal.highTarget = record.highHeartRate * 1000;
		// An empty update still lets the answer report success or failure. On success it saves the
		// record unchanged.
		pending = new Runnable() {
			public void run() {
			}
		};
		bleService.GetBleService().syncTime(profile, goal,
				new int[] { record.ageCode, record.activityLevel, record.goalCode, record.runValue });
	}
}
