// Stand-in for the as.baselibray util library: debug logging through android.util.Log.
package as.baselibray.util;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
