// Stand-in for the as.baselibray UI library: fades list rows in, through ListViewAnimations.
package as.baselibray.ui.titlelist;

import android.widget.BaseAdapter;

public class AlphaInAnimationAdapter extends
		com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter {

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}
}
