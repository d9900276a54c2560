package as.golfit.config;

import android.content.Context;

public class Config {
	/** Tells the activity that the golf list asked for its data again (pull to refresh). */
	public static final String TAGDATA_INFO = "datainfo";

	/** The update server's folder of files: the "update_server" setting of the "config" preferences. */
	public static String updateServer(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("update_server",
				"https://firmware.example/web/file/");
	}
}
