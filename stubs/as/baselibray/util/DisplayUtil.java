// Stand-in for the as.baselibray util library: dp to pixel conversion with the display density.
package as.baselibray.util;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
