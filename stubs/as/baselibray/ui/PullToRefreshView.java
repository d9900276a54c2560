// Stand-in for the as.baselibray UI library: a pull-to-refresh list (Chris Banes' PullToRefresh)
// that can also wrap the views declared inside it in a layout. With such a view, that view is shown
// in place of the built-in list and a pull starts once it is scrolled to its top.
package as.baselibray.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshView extends PullToRefreshListView {
	private View content;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (content == null) {
			content = child;
			getRefreshableView().setVisibility(View.GONE);
		}
		getRefreshableViewWrapper().addView(child, params);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return content == null ? super.isReadyForPullStart() : !content.canScrollVertically(-1);
	}

	/** Shows the outcome of the last refresh under the pull label. */
	public void onSetResultLabel(String label) {
		getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/** Shows label while refreshing. */
	public void onSetSubLabel(String label) {
		getLoadingLayoutProxy().setRefreshingLabel(label);
	}
}
