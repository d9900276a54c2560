// Stand-in for the as.baselibray UI library: a list adapter over maps that binds each key to the
// row view whose id name equals the key (TextView: text, ImageView: image resource, 0 or null for
// none, CompoundButton: checked state).
package as.baselibray.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewITTIaAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, Object>> data;
	private final int layoutId;
	private final Map<String, Integer> viewIds = new HashMap<String, Integer>();

	public ListViewITTIaAdapter(Context context, List<Map<String, Object>> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		for (Map.Entry<String, Object> entry : data.get(position).entrySet()) {
			int id = viewId(entry.getKey());
			View view = id == 0 ? null : convertView.findViewById(id);
			Object value = entry.getValue();
			if (view instanceof CompoundButton) {
				((CompoundButton) view).setChecked(Boolean.TRUE.equals(value));
			} else if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : String.valueOf(value));
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageResource(value == null ? 0 : (Integer) value);
			}
		}
		return convertView;
	}

	private int viewId(String key) {
		Integer id = viewIds.get(key);
		if (id == null) {
			id = context.getResources().getIdentifier(key, "id", context.getPackageName());
			viewIds.put(key, id);
		}
		return id;
	}
}
