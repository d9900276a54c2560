// Stand-in for the as.baselibray log library: debug logging through android.util.Log.
package as.baselibray.log;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}
}
