// Stand-in for the as.baselibray util library: the app's version name from PackageManager.
package as.baselibray.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
