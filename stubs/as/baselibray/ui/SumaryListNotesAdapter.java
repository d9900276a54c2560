// Stand-in for the as.baselibray UI library: the activity summary list. Each row of the given
// layout shows a SummaryItem's icon, title, value and unit, and the "more" arrow when showMore.
package as.baselibray.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import as.baselibray.bean.SummaryItem;
import as.golfit.R;

import java.util.List;

public class SumaryListNotesAdapter extends BaseAdapter {
	private final Context context;
	private final List<SummaryItem> items;
	private final boolean showMore;
	private final int layoutId;

	public SumaryListNotesAdapter(Context context, List<SummaryItem> items, boolean showMore,
			int layoutId) {
		this.context = context;
		this.items = items;
		this.showMore = showMore;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The rows never move, and DynamicListView needs stable ids. */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		SummaryItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.summary_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.summary_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.summary_value)).setText(item.value);
		((TextView) convertView.findViewById(R.id.summary_unit)).setText(item.unit);
		convertView.findViewById(R.id.summary_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
