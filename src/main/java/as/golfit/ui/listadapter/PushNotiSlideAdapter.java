package as.golfit.ui.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import as.golfit.R;

import java.util.List;
import java.util.Map;

/**
 * Notification switch rows: "left_icon" (drawable id), "center_txt" (label), "onoff" (flag). A tap
 * on a switch flips it, shows the new state as the view's selected state and hands the view to the
 * listener. The switch takes the id named like the row's icon (R.drawable.adv: R.id.adv), so the
 * listener knows which notice it is.
 */
public class PushNotiSlideAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private int layoutId;
	private OnClickListener listener;

	public PushNotiSlideAdapter(Context context, List<Map<String, Object>> data, int layoutId,
			OnClickListener listener) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.listener = listener;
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
			convertView.setTag(convertView.findViewById(R.id.onoff));
		}
		final Map<String, Object> map = data.get(position);
		int icon = (Integer) map.get("left_icon");
		((ImageView) convertView.findViewById(R.id.left_icon)).setImageResource(icon);
		((TextView) convertView.findViewById(R.id.center_txt)).setText((String) map.get("center_txt"));
		CompoundButton onoff = (CompoundButton) convertView.getTag();
		onoff.setId(context.getResources().getIdentifier(context.getResources().getResourceEntryName(icon),
				"id", context.getPackageName()));
		onoff.setChecked((Boolean) map.get("onoff"));
		onoff.setSelected(onoff.isChecked());
		onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean on = ((CompoundButton) v).isChecked();
				v.setSelected(on);
				map.put("onoff", on);
				listener.onClick(v);
			}
		});
		return convertView;
	}
}
