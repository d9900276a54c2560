/*
 * Stand-in for the band library's BLE service. Scanning runs the real BluetoothAdapter LE scan;
 * the link and every request go to the band stand-in (Band), whose answers are broadcast as
 * "ble.N" with the payload in the extra "data".
 */
package com.blelibrary.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.blelibrary.band.Band;
import com.blelibrary.callback.OTAListener;
import com.blelibrary.data.AlertRemindData;
import com.blelibrary.data.BandVersion;
import com.blelibrary.data.BaseResultMessage;
import com.blelibrary.data.GoalData;
import com.blelibrary.data.GolfRecord;
import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.ProfileData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.Syncing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class BluetoothLeService extends Service {
	public static final int ACTIVITY__BLESCAN = 1000;
	public static final int ACTIVITY__BLESCAN_STOP = 1001;
	public static final String ACTION_GATT_CONNECTED = "com.watch.service.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.watch.service.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_TIMEOUT = "com.watch.service.ACTION_GATT_TIMEOUT";
	static final long SCAN_PERIOD = 10000;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	/** The linked band, null while not linked. */
	Band band;
	private Handler scanHandler;
	private final Handler timer = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		String last = getSharedPreferences("ble", Context.MODE_PRIVATE).getString("address", null);
		if (last != null && Band.inReach.containsKey(last))
			band = Band.inReach.get(last);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	void broadcast(String action, Serializable data) {
		Intent intent = new Intent(action);
		if (data != null)
			intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	private BluetoothAdapter adapter() {
		return ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
	}

	private BluetoothLeScanner scanner() {
		BluetoothAdapter adapter = adapter();
		return adapter == null ? null : adapter.getBluetoothLeScanner();
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			if (scanHandler != null)
				scanHandler.obtainMessage(ACTIVITY__BLESCAN, result.getRssi(), 0, result.getDevice()).sendToTarget();
		}
	};

	private final Runnable stopScan = new Runnable() {
		public void run() {
			scanLeDevice(false, scanHandler);
		}
	};

	/** Turns the adapter on for a scan. */
	public void prepareScan() {
		BluetoothAdapter adapter = adapter();
		if (adapter != null && !adapter.isEnabled())
			adapter.enable();
	}

	/** Starts or stops the LE scan; results go to the handler as ACTIVITY__BLESCAN, the end as ACTIVITY__BLESCAN_STOP. */
	public void scanLeDevice(boolean enable, Handler handler) {
		BluetoothLeScanner scanner = scanner();
		timer.removeCallbacks(stopScan);
		if (enable) {
			scanHandler = handler;
			if (scanner != null)
				scanner.startScan(scanCallback);
			timer.postDelayed(stopScan, SCAN_PERIOD);
		} else {
			if (scanner != null)
				scanner.stopScan(scanCallback);
			if (scanHandler != null)
				scanHandler.sendEmptyMessage(ACTIVITY__BLESCAN_STOP);
			scanHandler = null;
		}
	}

	/** Links to the band at this address: connected, or the timeout when no band is there. */
	public void connect(String address) {
		band = Band.inReach.get(address);
		if (band == null) {
			broadcast(ACTION_GATT_TIMEOUT, null);
			return;
		}
		getSharedPreferences("ble", Context.MODE_PRIVATE).edit().putString("address", address).apply();
		broadcast(ACTION_GATT_CONNECTED, null);
	}

	public boolean isConnected() {
		return band != null;
	}

	/** Whether a band is linked; a request without one times out. */
	private boolean linked() {
		if (band == null)
			broadcast(ACTION_GATT_TIMEOUT, null);
		return band != null;
	}

	/** The reminders: add, modify and delete are answered by "ble.33" BaseResultMessage, the list by
	 * "ble.33" ArrayList<AlertRemindData>. */
	public void addRemind(AlertRemindData d) {
		if (linked())
			broadcast("ble.33", band.addRemind(d));
	}

	public void updateRemind(AlertRemindData d) {
		if (linked())
			broadcast("ble.33", band.updateRemind(d));
	}

	public void deleteRemind(AlertRemindData d) {
		if (linked())
			broadcast("ble.33", band.deleteRemind(d));
	}

	public void requestAllRemind() {
		if (linked())
			broadcast("ble.33", band.allReminds());
	}

	/** The user's settings: each is kept by the band and answered by "ble.97" BaseResultMessage. */
	public void setProfile(ProfileData profile) {
		if (band != null)
			band.profile = profile;
		answerSetting();
	}

	public void setGoal(GoalData goal) {
		if (band != null)
			band.goal = goal;
		answerSetting();
	}

	/** kind: 0 screen direction, 1 distance unit, 2 time format, 3 run value. */
	public void setOption(int kind, int value) {
		if (band != null)
			band.options[kind] = value;
		answerSetting();
	}

	/** Sets the band's clock to the phone's time, with the profile, targets and options. */
	public void syncTime(ProfileData profile, GoalData goal, int[] options) {
		if (band != null) {
			band.time = System.currentTimeMillis();
			band.profile = profile;
			band.goal = goal;
			band.options = options;
		}
		answerSetting();
	}

	public void setSleepWindow(Syncing window) {
		if (band != null)
			band.sleepWindow = window;
		answerSetting();
	}

	private void answerSetting() {
		if (linked())
			broadcast("ble.97", new BaseResultMessage(0, 1));
	}

	/** Today's sport: "ble.65" SportData. */
	public void requestTodaySport() {
		if (linked())
			broadcast("ble.65", band.todaySport());
	}

	/** The sport of the days before today: "ble.66" ArrayList<SportData>. */
	public void requestSportHistory() {
		if (linked())
			broadcast("ble.66", band.sportHistory());
	}

	/** The nights of sleep: "ble.67" ArrayList<SleepData>. */
	public void requestSleep() {
		if (linked())
			broadcast("ble.67", new ArrayList<SleepData>(band.sleepDays));
	}

	/** The golf rounds: "ble.81" ArrayList<GolfRecord>. */
	public void requestGolfRecords() {
		if (linked())
			broadcast("ble.81", new ArrayList<GolfRecord>(band.golfRounds));
	}

	/** The heart-rate samples: "ble.68" ArrayList<HeartRateData>. */
	public void requestHeartRate() {
		if (linked())
			broadcast("ble.68", new ArrayList<HeartRateData>(band.heartSamples));
	}

	/** The firmware version: "ble.1" BandVersion. */
	public void requestVersion() {
		if (linked())
			broadcast("ble.1", new BandVersion(band.version));
	}

	/** Sends a firmware file to the linked band, which installs it (see transfer). */
	public void startOtaUpdate(String address, String name, File file, OTAListener listener) {
		transfer(file, listener, true);
	}

	/** Sends a course map file to the linked band, which keeps it (see transfer). */
	public void startMapUpdate(String address, String name, File file, OTAListener listener, Context context) {
		transfer(file, listener, false);
	}

	/** Reads the file and sends it in ten parts, one each 50 ms: onStateChanged(1) first, onProgress(percent)
	 * per part, then onSuccess or onError with the band's code (-1 no band linked, -4 the file can't be read). */
	private void transfer(File file, final OTAListener listener, final boolean firmware) {
		final Band target = band;
		if (target == null) {
			listener.onError(-1);
			return;
		}
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				data.write(buf, 0, n);
			in.close();
		} catch (IOException e) {
			listener.onError(-4);
			return;
		}
		listener.onStateChanged(1);
		for (int i = 1; i <= 10; i++) {
			final int percent = i * 10;
			timer.postDelayed(new Runnable() {
				public void run() {
					listener.onProgress(percent);
					if (percent < 100)
						return;
					int code = firmware ? target.installFirmware(data.toByteArray()) : target.installMap(data.toByteArray());
					if (code == 0)
						listener.onSuccess();
					else
						listener.onError(code);
				}
			}, percent * 5);
		}
	}
}
