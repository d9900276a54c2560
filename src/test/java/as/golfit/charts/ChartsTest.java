/*
 * Opens MainChartActivity with a band bound through TestBands and checks the summary rows, the
 * pull-to-refresh sync into SportDao, the detail charts with their date arrows, and
 * ChartPresenter's yearly sums. Data reaches the screens either from the band's lists on a pull or
 * from SportDao rows saved before opening. rows compares each row's value text. tearDown clears
 * the static Band.inReach and the default zone, since tests change both.
 */
package as.golfit.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import as.baselibray.bean.SummaryItem;
import as.baselibray.ui.LineChartViewPublic;
import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.impl.SportDao;
import as.golfit.presenter.ChartPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.ui.MainChartActivity;

import com.blelibrary.band.Band;
import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;
import com.blelibrary.service.BluetoothLeService;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The activity summary with its pull-to-refresh sync, the bar charts and the heart chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	static final String ADDRESS = "AA:BB:CC:DD:EE:01";
	Application app;
	BluetoothLeService service;
	Band band;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestBands.bound(ADDRESS, "G03Golfit01", true);
		band = TestBands.inReach("G03Golfit01", ADDRESS);
		// The service starts with no linked address, so only tests that call connect can reach the
		// band.
		service = TestBands.service(null);
	}

	@After
	public void tearDown() {
		Band.inReach.clear();
		TimeZone.setDefault(null);
	}

	/**
	 * Setting noon puts the timestamp well inside the chosen date.
	 */
	static Calendar day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c;
	}

	static SportData sport(Calendar c, int steps, float distance, int calories) {
		SportData s = new SportData();
		s.time = c.getTimeInMillis();
		s.stepCount = steps;
		s.distance = distance;
		s.calories = calories;
		return s;
	}

	static HeartRateData heart(long time, int rate) {
		HeartRateData h = new HeartRateData();
		h.time = time;
		h.heartRate = rate;
		return h;
	}

	MainChartActivity open() {
		MainChartActivity a = Robolectric.buildActivity(MainChartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the summary down with a drag gesture. */
	static void pull(MainChartActivity a) {
		View p = a.findViewById(R.id.ac_list_flush);
		long t = SystemClock.uptimeMillis();
		// A 600-pixel downward drag in 20-pixel moves, all with one timestamp, reaches far enough
		// to start the refresh.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 610; y += 20)
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
		idle();
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static List<String> rows(MainChartActivity a) {
		ListView list = (ListView) a.findViewById(R.id.ac_list_list);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			values.add(((SummaryItem) list.getAdapter().getItem(i)).value);
		return values;
	}

	static void tapRow(MainChartActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.ac_list_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	@Test
	public void pullSyncsTheBandChainIntoSqlAndTheRows() {
		service.connect(ADDRESS);
		band.sportDays.add(sport(day(1), 8000, 6000, 300));
		band.sportDays.add(sport(day(0), 5000, 3500, 200));
		SleepData s = new SleepData();
		s.time = day(0).getTimeInMillis();
		s.lightSleepMinutes = 90;
		s.deepSleepMinutes = 45;
		band.sleepDays.add(s);
		band.heartSamples.add(heart(day(0).getTimeInMillis() - 60000, 72));
		band.heartSamples.add(heart(day(0).getTimeInMillis(), 88));
		BindApp.setSyncTime(1);
		MainChartActivity a = open();
		// Before the pull SQLite is empty, so the rows show zeros. After it they show 5000 steps,
		// 3500 as 3.5, 88, and 90 + 45 = 135 sleep minutes as 2.25.
		assertEquals("[0, 0, 0, 0]", rows(a).toString());

		pull(a);

		assertEquals("[5000, 3.5, 88, 2.25]", rows(a).toString());
		assertTrue(texts(a.findViewById(R.id.ac_list_flush), new ArrayList<String>())
				.contains(a.getString(R.string.str_cur_upddate)));
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (i.getAction().startsWith("ble."))
				actions.add(i.getAction());
		// The sync sends exactly these four ble. broadcasts, in this order.
		assertEquals("[ble.65, ble.66, ble.67, ble.68]", actions.toString());
		SportDao dao = new SportDao();
		// Yesterday's 8000 steps are not in the rows but must still be saved, and both of today's
		// heart samples kept.
		int yesterday = SportDao.dayOf(day(1));
		assertEquals(8000, dao.getSport(yesterday, yesterday).get(0).stepCount);
		assertEquals(2, dao.getHeart(SportDao.dayOf(day(0))).size());
		dao.close();
		assertTrue(BindApp.getSyncTime() > 1);
		// read again from SQLite by a new screen
		assertEquals("[5000, 3.5, 88, 2.25]", rows(open()).toString());
	}

	@Test
	public void pullFailsWithoutABandAndEndsDisconnectedWithoutASyncTime() {
		// A G02 name gives three rows. With no sync time the failed pull shows the disconnected
		// text; with one it shows the update-failed text and leaves the time at 1.
		BindApp.getBindDevice().deviceName = "G02Golfit01";
		MainChartActivity a = open();
		assertEquals(3, rows(a).size());
		pull(a);
		assertTrue(texts(a.findViewById(R.id.ac_list_flush), new ArrayList<String>())
				.contains(a.getString(R.string.str_disconneted)));

		BindApp.setSyncTime(1);
		pull(a);
		assertTrue(texts(a.findViewById(R.id.ac_list_flush), new ArrayList<String>())
				.contains(a.getString(R.string.str_updated_fail)));
		assertEquals(1, BindApp.getSyncTime());
	}

	@Test
	public void stepRowOpensDayAndWeekChartsFromSqlStartingOnSunday() {
		Calendar sunday = day(0);
		// Stepping back by today's DAY_OF_WEEK minus SUNDAY gives the Sunday on or before today.
		// lastWeek, four days earlier, falls in the previous week.
		sunday.add(Calendar.DATE, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
		Calendar lastWeek = (Calendar) sunday.clone();
		lastWeek.add(Calendar.DATE, -4);
		SportDao dao = new SportDao();
		dao.saveSport(sport(sunday, 1111, 800, 40));
		dao.saveSport(sport(day(0), 2222, 1600, 90));
		dao.saveSport(sport(lastWeek, 3333, 2400, 120));
		dao.close();
		MainChartActivity a = open();

		tapRow(a, 0);

		View chart = a.findViewById(R.id.fragemtn_chartviw_pullzoomview);
		assertTrue(chart.isShown());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_back).getVisibility());
		assertEquals("step", ((TextView) a.findViewById(R.id.charview_sportunit)).getText().toString());
		BarChartView dayChart = (BarChartView) a.findViewById(R.id.ScrollViewPagerChartDay);
		BarChartView weekChart = (BarChartView) a.findViewById(R.id.ScrollViewPagerChartWeek);
		assertEquals(2222f, dayChart.getData().get(0).getValue(0), 0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		assertTrue(((TextView) a.findViewById(R.id.charview_weekchart_days_TextView)).getText().toString()
				.startsWith(f.format(sunday.getTime()) + " ~ "));
		// The week chart has seven bars starting on Sunday, so a date's bar index is its
		// DAY_OF_WEEK minus 1.
		assertEquals(7, weekChart.getData().get(0).size());
		assertEquals(1111f, weekChart.getData().get(0).getValue(0), 0);
		assertEquals(2222f, weekChart.getData().get(0).getValue(day(0).get(Calendar.DAY_OF_WEEK) - 1), 0);

		// After minus, the previous week's axis top rises from below 3333 to at least 3333, and
		// its Sunday bar is 0.
		int top = axisTop(weekChart);
		a.findViewById(R.id.charview_weekchart_minus_ImageButton).performClick();
		assertEquals(3333f, weekChart.getData().get(0).getValue(lastWeek.get(Calendar.DAY_OF_WEEK) - 1), 0);
		assertTrue(top < 3333 && axisTop(weekChart) >= 3333);
		assertEquals(0f, weekChart.getData().get(0).getValue(0), 0);

		a.findViewById(R.id.btn_back).performClick();
		idle();
		assertTrue(a.findViewById(R.id.ac_list_flush).isShown());
		assertEquals(View.GONE, a.findViewById(R.id.btn_back).getVisibility());
	}

	@Test
	public void aDetailsBackMessageLeavesTheBackButtonRight() {
		MainChartActivity a = open();
		tapRow(a, 0);
		Fragment detail = null;
		for (Fragment f : a.getFragmentManager().getFragments())
			if (f.isVisible())
				detail = f;
		// The back message comes straight from the visible detail fragment. Opening another row
		// and pressing back afterward must still hide the button and remove the chart.
		a.Cb_Activity(detail, "back");
		idle();
		tapRow(a, 1);
		a.findViewById(R.id.btn_back).performClick();
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.btn_back).getVisibility());
		assertNull(a.findViewById(R.id.fragemtn_chartviw_pullzoomview));
	}

	/** The top of the chart's value axis. */
	static int axisTop(ChartView chart) {
		// Reads private chart-library fields by reflection, so renaming them there breaks this
		// helper.
		Object axis = ReflectionHelpers.getField(chart, "verController");
		return ReflectionHelpers.<Integer>getField(axis, "maxLabelValue");
	}

	@Test
	public void arrowsNeverStepPastToday() {
		// weeks start on Monday, in a zone where today is not Sunday
		Locale.setDefault(Locale.UK);
		// GMT-12 and GMT+12 are 24 hours apart, so at most one of them is on a Sunday.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
		if (day(0).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+12"));
		MainChartActivity a = open();
		tapRow(a, 1);
		assertEquals("kcal", ((TextView) a.findViewById(R.id.charview_sportunit)).getText().toString());
		TextView dayLabel = (TextView) a.findViewById(R.id.charview_daychart_days_TextView);
		View dayPlus = a.findViewById(R.id.charview_daychart_plus_ImageButton);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String today = f.format(day(0).getTime());
		assertEquals(today, dayLabel.getText().toString());
		// On today the plus arrow is disabled and clicking it changes nothing. One minus followed
		// by two pluses stops at today.
		assertFalse(dayPlus.isEnabled());
		dayPlus.performClick();
		assertEquals(today, dayLabel.getText().toString());
		a.findViewById(R.id.charview_daychart_minus_ImageButton).performClick();
		assertEquals(f.format(day(1).getTime()), dayLabel.getText().toString());
		assertTrue(dayPlus.isEnabled());
		dayPlus.performClick();
		dayPlus.performClick();
		assertEquals(today, dayLabel.getText().toString());

		View weekPlus = a.findViewById(R.id.charview_weekchart_plus_ImageButton);
		assertFalse(weekPlus.isEnabled());
		a.findViewById(R.id.charview_weekchart_minus_ImageButton).performClick();
		assertTrue(weekPlus.isEnabled());
		weekPlus.performClick();
		assertFalse(weekPlus.isEnabled());
		// The month chart's arrows step by year: minus shows last year and enables plus.
		View yearPlus = a.findViewById(R.id.charview_monthchart_plus_ImageButton);
		assertFalse(yearPlus.isEnabled());
		a.findViewById(R.id.charview_monthchart_minus_ImageButton).performClick();
		assertTrue(yearPlus.isEnabled());
		assertEquals(String.valueOf(day(0).get(Calendar.YEAR) - 1),
				((TextView) a.findViewById(R.id.charview_monthchart_days_TextView)).getText().toString());
	}

	@Test
	public void yearSumsByMonth() {
		int year = day(0).get(Calendar.YEAR) - 1;
		SportDao dao = new SportDao();
		// Each entry is month (0-based), day and steps in last year. January gets 100 + 200 = 300,
		// March 50, December 7, and other months 0.
		for (int[] d : new int[][] { { 0, 3, 100 }, { 0, 31, 200 }, { 2, 5, 50 }, { 11, 31, 7 } }) {
			Calendar c = Calendar.getInstance();
			c.set(year, d[0], d[1]);
			dao.saveSport(sport(c, d[2], 0, 0));
		}
		dao.close();
		final List<Object> got = new ArrayList<Object>();
		ChartPresenter p = new ChartPresenter(app, new PS_GetFromSqlResult() {
			@Override
			public void getSucess(Object data) {
				got.add(data);
			}
		});
		// initCharts gets no views here; loadYearData passes the twelve monthly totals to
		// getSucess.
		p.initCharts(null, null, "step");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		p.loadYearData("year", c);
		assertEquals("[300.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 7.0]", got.get(0).toString());
	}

	@Test
	public void heartRowShowsTheDaysLineWithAverageAndMaximum() {
		// Today's 60, 80 and 100 give an average of 80 and a maximum of 100 over three points.
		// Yesterday's 150 shows only after the day minus arrow.
		SportDao dao = new SportDao();
		long now = day(0).getTimeInMillis();
		dao.saveHeart(heart(now - 120000, 60));
		dao.saveHeart(heart(now - 60000, 80));
		dao.saveHeart(heart(now, 100));
		dao.saveHeart(heart(day(1).getTimeInMillis(), 150));
		dao.close();
		MainChartActivity a = open();

		tapRow(a, 2);

		assertEquals("80", ((TextView) a.findViewById(R.id.charviewheart_avg_view)).getText().toString());
		assertEquals("100", ((TextView) a.findViewById(R.id.charviewheart_max_view)).getText().toString());
		LineChartViewPublic line = (LineChartViewPublic) a.findViewById(R.id.charviewheart_lineChartView);
		assertEquals(3, line.getData().get(0).size());
		a.findViewById(R.id.charview_daychart_minus_ImageButton).performClick();
		assertEquals("150", ((TextView) a.findViewById(R.id.charviewheart_max_view)).getText().toString());

		a.findViewById(R.id.btn_back).performClick();
		idle();
		assertTrue(a.findViewById(R.id.ac_list_flush).isShown());
	}
}
