// Stand-in for the as.baselibray UI library: a williamchart line chart for one day of heart rate.
package as.baselibray.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.db.chart.model.LineSet;
import com.db.chart.view.LineChartView;

public class LineChartViewPublic extends LineChartView {

	public LineChartViewPublic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Clears the chart and shows the empty day: the hour axis 0..23 under a flat zero line. */
	public void ShowXcontrollerShowSpec() {
		reset();
		LineSet line = new LineSet();
		for (int hour = 0; hour < 24; hour++) {
			line.addPoint(hour % 6 == 0 ? String.valueOf(hour) : "", 0f);
		}
		addData(line);
		show();
	}
}
