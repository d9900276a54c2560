// Stand-in for the as.baselibray UI library: the drag-sortable list of ListViewAnimations.
package as.baselibray.ui;

import android.content.Context;
import android.util.AttributeSet;

public class DynamicListView extends com.nhaarman.listviewanimations.widget.DynamicListView {

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
