/*
 * On a day with no samples the chart is left as it was, and the view gets {0, 0}.
 */
package as.golfit.presenter;

import android.content.Context;

import as.baselibray.ui.LineChartViewPublic;
import as.golfit.dao.impl.SportDao;
import as.golfit.presentview.PresentCbToView;

import com.blelibrary.data.HeartRateData;
import com.db.chart.model.LineSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** A day's heart-rate samples from SQLite as a line, reported as "AllHeart" {average, maximum}. */
public class HeartRatePresenter {
	PresentCbToView view;
	LineChartViewPublic chart;

	public HeartRatePresenter(Context context, PresentCbToView view, LineChartViewPublic chart) {
		this.view = view;
		this.chart = chart;
	}

	public void loadDayData(String kind, Calendar calen) {
		SportDao dao = new SportDao();
		List<HeartRateData> list = dao.getHeart(SportDao.dayOf(calen));
		dao.close();
		int sum = 0, max = 0;
		LineSet line = new LineSet();
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		for (HeartRateData d : list) {
			sum += d.heartRate;
			max = Math.max(max, d.heartRate);
			line.addPoint(format.format(d.time), d.heartRate);
		}
		if (!list.isEmpty()) {
			chart.reset();
			chart.addData(line);
			// Only the maximum sets the axis. For a maximum of 142 the step is ceil(142/5) = 29
			// and the top is 145.
			ChartPresenter.setAxis(chart, new float[] { max });
			chart.show();
		}
		// The average uses integer division: samples 70 and 71 give 141/2 = 70.
		view.Cb_View("AllHeart", 0, 0, 0, new int[] { list.isEmpty() ? 0 : sum / list.size(), max });
	}
}
