package as.golfit.presenter;

import android.content.Context;

import as.golfit.dao.impl.SportDao;
import as.golfit.presentview.PS_GetFromSqlResult;

import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;
import com.db.chart.model.BarSet;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bars of one measure ("step", "cal" or "sleep" hours) from SQLite: the day, the week that starts
 * on the given day, and the months of a year (sums). Each load draws its chart and hands the values
 * to the result.
 */
public class ChartPresenter {
	PS_GetFromSqlResult result;
	BarChartView dayChart, weekChart;
	String showType;

	public ChartPresenter(Context context, PS_GetFromSqlResult result) {
		this.result = result;
	}

	public void initCharts(BarChartView day, BarChartView week, String type) {
		dayChart = day;
		weekChart = week;
		showType = type;
	}

	/** The measure of each day from..to (yyyyMMdd) that has a record, by day. */
	private Map<Integer, Float> values(int from, int to) {
		Map<Integer, Float> values = new TreeMap<Integer, Float>();
		SportDao dao = new SportDao();
		if (showType.equals("sleep")) {
			for (SleepData d : dao.getSleep(from, to))
				values.put(SportDao.dayOf(d.time), (d.lightSleepMinutes + d.deepSleepMinutes) / 60f);
		} else {
			for (SportData d : dao.getSport(from, to))
				values.put(SportDao.dayOf(d.time), (float) (showType.equals("cal") ? d.calories : d.stepCount));
		}
		dao.close();
		return values;
	}

	private void show(BarChartView chart, String[] labels, float[] bars) {
		List<Float> list = new ArrayList<Float>();
		for (float v : bars)
			list.add(v);
		if (chart != null) {
			chart.reset();
			chart.addData(new BarSet(labels, bars));
			setAxis(chart, bars);
			chart.show();
		}
		result.getSucess(list);
	}

	/** The value axis from 0 in five steps, its top holding the largest value. */
	static void setAxis(ChartView chart, float[] values) {
		float largest = 0;
		for (float v : values)
			largest = Math.max(largest, v);
		int step = Math.max(1, (int) Math.ceil(largest / 5));
		chart.setAxisBorderValues(0, step * 5, step);
	}

	public void loadDayData(String kind, Calendar calen) {
		int day = SportDao.dayOf(calen);
		Float value = values(day, day).get(day);
		show(dayChart, new String[] { new SimpleDateFormat("MM-dd").format(calen.getTime()) },
				new float[] { value == null ? 0 : value });
	}

	/** The seven days from calen (the week's Sunday). */
	public void loadWeekData(String kind, Calendar calen) {
		Calendar c = (Calendar) calen.clone();
		String[] labels = new String[7];
		float[] bars = new float[7];
		int[] keys = new int[7];
		for (int i = 0; i < 7; i++) {
			keys[i] = SportDao.dayOf(c);
			labels[i] = new SimpleDateFormat("EEE").format(c.getTime());
			c.add(Calendar.DATE, 1);
		}
		Map<Integer, Float> values = values(keys[0], keys[6]);
		for (int i = 0; i < 7; i++)
			if (values.containsKey(keys[i]))
				bars[i] = values.get(keys[i]);
		show(weekChart, labels, bars);
	}

	/** Sums by month of calen's year; only handed to the result. */
	public void loadYearData(String kind, Calendar calen) {
		int year = calen.get(Calendar.YEAR);
		float[] bars = new float[12];
		for (Map.Entry<Integer, Float> e : values(year * 10000 + 101, year * 10000 + 1231).entrySet())
			bars[e.getKey() / 100 % 100 - 1] += e.getValue();
		show(null, null, bars);
	}
}
