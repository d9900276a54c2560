package as.golfit.ui.listadapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import as.baselibray.ui.ListViewITTIaAdapter;
import as.golfit.R;

import java.util.List;
import java.util.Map;

/**
 * Notification switch rows: "left_icon" (drawable id), "center_txt" (label), "onoff" (flag). A tap
 * on a switch flips it, shows the new state as the view's selected state and hands the view to the
 * listener. The switch takes the id named like the row's icon (R.drawable.adv: R.id.adv), so the
 * listener knows which notice it is.
 */
public class PushNotiSlideAdapter extends ListViewITTIaAdapter {
	private Context context;
	private OnClickListener listener;

	public PushNotiSlideAdapter(Context context, List<Map<String, Object>> data, int layoutId,
			OnClickListener listener) {
		super(context, data, layoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// a reused row's switch gets its layout id back, so the binding finds it
		if (convertView != null)
			((View) convertView.getTag()).setId(R.id.onoff);
		View row = super.getView(position, convertView, parent);
		CompoundButton onoff = row.findViewById(R.id.onoff);
		row.setTag(onoff);
		@SuppressWarnings("unchecked")
		final Map<String, Object> map = (Map<String, Object>) getItem(position);
		onoff.setId(context.getResources().getIdentifier(
				context.getResources().getResourceEntryName((Integer) map.get("left_icon")), "id",
				context.getPackageName()));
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
		return row;
	}
}
