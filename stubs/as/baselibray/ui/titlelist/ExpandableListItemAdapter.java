// Stand-in for the as.baselibray UI library: rows with a title that expands a content view, through
// ListViewAnimations. The adapter keeps its own copy of the rows.
package as.baselibray.ui.titlelist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableListItemAdapter<T> extends
		com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter<T> {

	public ExpandableListItemAdapter(Context context, int layoutResId, int titleParentResId,
			int contentParentResId, List<T> items) {
		super(context, layoutResId, titleParentResId, contentParentResId, new ArrayList<T>(items));
	}

	public List<T> getItems() {
		return mItems;
	}
}
