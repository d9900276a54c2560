// Stand-in for the kankan wheel widget library: a vertical picker. It shows visibleItems rows of
// its adapter with the current item in the middle; dragging moves one item per row height and a
// tap on a row moves that row to the middle, each move reported to the scrolling listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int visibleItems = 5;
	private Integer currentColor;
	private int centerLines;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint();
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean scrolling;
	private int rowHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	/** Wraps index round on a cyclic wheel, else keeps it within the items. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Text colour of the current item. */
	public void setCurrentItemColor(int color) {
		currentColor = color;
		rebuild();
	}

	/** Fading of the rows around the current item: the app only turns it off (0), as it starts. */
	public void setbgshow(int show) {
	}

	/** Non-zero frames the current item with lines of that many pixels. */
	public void setcenterbgshow(int show) {
		centerLines = show;
		invalidate();
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int half = visibleItems / 2;
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem + row - half;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				index = -1;
			}
			View item = adapter.getItem(index, this);
			if (row == half && currentColor != null) {
				adapter.getTextView(item).setTextColor(currentColor);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View center = getChildAt(visibleItems / 2);
		if (center != null && centerLines != 0) {
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(0, center.getTop(), getWidth(), center.getTop() + centerLines, paint);
			canvas.drawRect(0, center.getBottom() - centerLines, getWidth(), center.getBottom(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			rowHeight = Math.max(1, getChildAt(0).getHeight());
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				startScrolling();
			}
			if (scrolling) {
				int steps = (int) ((lastY - event.getY()) / rowHeight);
				if (steps != 0) {
					lastY -= steps * rowHeight;
					setCurrentItem(currentItem + steps);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				int steps = 0;
				for (int row = 0; row < getChildCount(); row++) {
					if (event.getY() >= getChildAt(row).getTop() && event.getY() < getChildAt(row).getBottom()) {
						steps = row - visibleItems / 2;
					}
				}
				if (steps != 0) {
					startScrolling();
					setCurrentItem(currentItem + steps);
				}
			}
			finishScrolling();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			break;
		}
		return true;
	}

	private void startScrolling() {
		scrolling = true;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
