// Stand-in for the kankan wheel widget library: the text items a WheelView shows, each in the item
// layout set by setItemResource() (text view id set by setItemTextResource()), or in a plain
// TextView, in the colour set by setTextColor().
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	private final Context context;
	private int itemLayout;
	private int itemTextId;
	private int textColor = Color.BLACK;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** Item layout. */
	public void setItemResource(int layoutId) {
		itemLayout = layoutId;
	}

	/** Id of the text view in the item layout. */
	public void setItemTextResource(int textViewId) {
		itemTextId = textViewId;
	}

	/** Text colour. */
	public void setTextColor(int color) {
		textColor = color;
	}

	/** The view of item index, or an empty one when index is -1. */
	public View getItem(int index, ViewGroup parent) {
		View view;
		TextView text;
		if (itemLayout != 0) {
			view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
			text = getTextView(view);
		} else {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			view = text;
		}
		text.setTextColor(textColor);
		text.setText(index < 0 ? "" : getItemText(index));
		return view;
	}

	/** The text view inside an item view made by getItem. */
	public TextView getTextView(View item) {
		return (TextView) (itemLayout != 0 && itemTextId != 0 ? item.findViewById(itemTextId) : item);
	}
}
