package as.golfit.ui.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** List adapter whose number of items follows the size of the last chart result. */
public class MyPagerAdapter extends BaseAdapter {
	private int count;

	public void UpdateItemNum(int num) {
		count = num;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(parent.getContext());
	}
}
