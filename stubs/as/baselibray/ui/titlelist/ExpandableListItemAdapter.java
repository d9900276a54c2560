// Stand-in for the as.baselibray UI library: rows with a title that expands a content view, through
// ListViewAnimations. The adapter keeps its own copy of the rows, and each row item keeps its own
// row view, so the content built for an item (or its lack of content) stays with that item.
package as.baselibray.ui.titlelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableListItemAdapter<T> extends
		com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter<T> {
	private final Map<T, View> rowViews = new IdentityHashMap<T, View>();

	public ExpandableListItemAdapter(Context context, int layoutResId, int titleParentResId,
			int contentParentResId, List<T> items) {
		super(context, layoutResId, titleParentResId, contentParentResId, new ArrayList<T>(items));
	}

	public List<T> getItems() {
		return mItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		View row = super.getView(position, rowViews.get(item), parent);
		rowViews.put(item, row);
		return row;
	}
}
