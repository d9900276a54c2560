// Stand-in for the as.baselibray util library: day and Sunday-started week boundaries.
package as.baselibray.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** Moves cal to 00:00:00.000 of its day. */
	public static void normalizeDay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/** Moves cal to 00:00:00.000 of the Sunday that starts its week. */
	public static void normalizeWeek(Calendar cal) {
		normalizeDay(cal);
		cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
	}

	/** The last day of the given number of weeks that begin on start. */
	public static Date getRangeEnd(Date start, int weeks) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		cal.add(Calendar.DATE, weeks * 7 - 1);
		return cal.getTime();
	}
}
