// Stand-in for the kankan wheel widget library: told when a WheelView starts and stops moving.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
