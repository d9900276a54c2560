// Stand-in for the as.baselibray UI library: a ListView declared in layouts.
package as.baselibray.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
