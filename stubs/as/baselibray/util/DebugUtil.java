// Stand-in for the as.baselibray util library: whether the app is a debuggable build.
package as.baselibray.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
