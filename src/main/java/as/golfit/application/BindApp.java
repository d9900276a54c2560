package as.golfit.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;

/**
 * The application: holds the bound band, the user id, the skip flag and the last sync time, kept
 * across starts in SharedPreferences and DeviceDao.
 */
public class BindApp extends Application {
	private static BindApp instance;
	private static BoundDevice boundDevice;
	public String userId = "0";
	/** Cleared when the chart screen starts a pull-to-refresh sync. */
	public boolean terminatefind;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		boundDevice = null;
	}

	public static BindApp getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return instance.getSharedPreferences("bindapp", Context.MODE_PRIVATE);
	}

	/** The selected bound band, or null when none is bound. */
	public static BoundDevice getBindDevice() {
		if (boundDevice == null) {
			DeviceDao dao = new DeviceDao();
			for (BoundDevice d : dao.getAll()) {
				if (d.isSelected())
					boundDevice = d;
			}
			dao.close();
		}
		return boundDevice;
	}

	/** Binding links the band, so from then on a sync with it can run. */
	public static void setBoundDevice(BoundDevice device) {
		boundDevice = device;
		setSyncTime(System.currentTimeMillis());
	}

	/** The band picked on the pairing screen, before it is bound. */
	public static void saveBindedBle(String name, String address) {
		prefs().edit().putString("blename", name).putString("bleaddress", address).apply();
	}

	public static void skipBind() {
		prefs().edit().putBoolean("skipbind", true).apply();
	}

	public static boolean isBindSkipped() {
		return prefs().getBoolean("skipbind", false);
	}

	/** The golf screen reports whether it is active; nothing reads it. */
	public static void setActiveState(Context context, int state) {
	}

	/** Time of the last finished sync with the band, 0 before any. */
	public static long getSyncTime() {
		return prefs().getLong("synctime", 0);
	}

	public static void setSyncTime(long time) {
		prefs().edit().putLong("synctime", time).apply();
	}
}
