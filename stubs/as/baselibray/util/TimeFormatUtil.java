// Stand-in for the as.baselibray util library: the phone's clock format, 0 = 24-hour, 1 = 12-hour.
package as.baselibray.util;

import android.content.Context;
import android.text.format.DateFormat;

public class TimeFormatUtil {

	public static int getHourFormat(Context context) {
		return DateFormat.is24HourFormat(context) ? 0 : 1;
	}

	public static int getTimeFormat(Context context) {
		return getHourFormat(context);
	}
}
