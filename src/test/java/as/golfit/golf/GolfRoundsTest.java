/*
 * Robolectric tests that put a fake band with three golf rounds in reach and open MainGolfActivity
 * so it pulls them. Two rounds are from this year and one is from last year. The tests then check
 * the list rows, the year arrows, one round's hole details, that a second pull stores nothing new,
 * and that a recreated screen holds a single list. setUp registers the band and starts the service
 * for its address before each test, and tearDown empties Band.inReach so the band does not reach
 * other test classes. The helpers read the rendered views, not the data behind them.
 */
package as.golfit.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.dao.impl.GolfDao;
import as.golfit.ui.MainGolfActivity;

import com.blelibrary.band.Band;
import com.blelibrary.data.GolfRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Golf rounds of a year pulled from the band, year arrows, a round's details. */
@RunWith(RobolectricTestRunner.class)
public class GolfRoundsTest {
	Application app;
	/**
	 * Taken from the clock so the seeded rounds always fall in the year the screen shows first,
	 * whatever year the tests run in.
	 */
	int year = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Also used by PairingTest to seed rounds; each int score is narrowed to a byte, so values
	 * outside -128..127 wrap.
	 */
	public static GolfRecord round(int year, int month, int day, String course, int... scores) {
		GolfRecord r = new GolfRecord();
		r.year = year;
		r.month = month;
		r.day = day;
		r.courseName = course;
		r.scores = new byte[scores.length];
		for (int i = 0; i < scores.length; i++)
			r.scores[i] = (byte) scores[i];
		return r;
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Band band = TestBands.inReach("G01Golfit0001", "AA:BB:CC:DD:EE:05");
		// Judging by the asserted rows, scores alternate par, score per hole: 4,5,3,3 gives par
		// 4+3=7 and score 5+3=8, shown as 8/7.
		band.golfRounds.add(round(year, 3, 9, "Old Course", 4, 5, 3, 3));
		band.golfRounds.add(round(year, 5, 2, "Pine Valley", 5, 4, 4, 6, 3));
		// Last year's round, reached only through the left arrow.
		band.golfRounds.add(round(year - 1, 7, 1, "Augusta", 4, 4));
		// Starts the service for this band's address so the activity's pull finds the three
		// rounds.
		TestBands.service(band.address);
	}

	@After
	public void tearDown() {
		// Band.inReach is static and outlives the test, so it must be emptied here.
		Band.inReach.clear();
	}

	MainGolfActivity open() {
		MainGolfActivity a = Robolectric.buildActivity(MainGolfActivity.class).setup().get();
		// Runs the work the activity posted to the main looper, such as the pull, the toast and
		// the list fill, before any assert reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, or NullPointerException if the row
	 * lacks it.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows of the list: month day year course score /par. */
	static String rows(MainGolfActivity a) {
		ListView list = (ListView) a.findViewById(R.id.notes_records);
		ListAdapter ad = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			// Passing a null convertView inflates each row afresh, so every row is read from its
			// own views.
			View row = ad.getView(i, null, list);
			// No separator goes between the score and glof_gannum views, so the asserted "8/7"
			// means the slash comes from the glof_gannum text.
			s.append(text(row, R.id.golf_month)).append(' ').append(text(row, R.id.golf_day)).append(' ')
					.append(text(row, R.id.golf_year)).append(' ').append(text(row, R.id.golf_course_name)).append(' ')
					.append(text(row, R.id.golf_score)).append(text(row, R.id.glof_gannum)).append(';');
		}
		return s.toString();
	}

	@Test
	public void listsTheRoundsOfTheYearPulledFromTheBandAndStepsYears() {
		MainGolfActivity a = open();
		// The second count drops to 0 when the same records are pulled again, as
		// aSecondPullAddsNothing shows.
		assertEquals("sumary:3 Golf:3", ShadowToast.getTextOfLatestToast());
		// the odd trailing entry of Pine Valley is no hole
		assertEquals("Mar 9 " + year + " Old Course 8/7;May 2 " + year + " Pine Valley 10/9;", rows(a));
		// textView1 holds the year being shown.
		assertEquals("" + year, ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		View right = a.findViewById(R.id.popmenu_right);
		// There is no later year than the current one, so the right arrow starts disabled.
		assertFalse(right.isEnabled());

		// The left arrow steps back one year and refills the list, which here holds only Augusta
		// (par 4, score 4).
		a.findViewById(R.id.popmenu_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("" + (year - 1), ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Jul 1 " + (year - 1) + " Augusta 4/4;", rows(a));
		assertTrue(right.isEnabled());

		// Stepping forward to the current year disables the right arrow again, and the list shows
		// the same two rounds.
		right.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(right.isEnabled());
		assertEquals(2, ((ListView) a.findViewById(R.id.notes_records)).getAdapter().getCount());
	}

	@Test
	public void aTapOpensTheRoundsHolesAndTotalsAndBackReturns() {
		MainGolfActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.notes_records);
		// The click goes to the mlayout view inside a freshly built row at position 1 (Pine
		// Valley), not through the list's item click.
		list.getAdapter().getView(1, null, list).findViewById(R.id.mlayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The detail date has two spaces between its parts, unlike the list row.
		assertEquals("May  2  " + year, ((TextView) a.findViewById(R.id.listdetails_detail_data)).getText().toString());
		assertEquals("Pine Valley", ((TextView) a.findViewById(R.id.listdetails_source_name)).getText().toString());
		ListView holes = (ListView) a.findViewById(R.id.listdetails_listview);
		assertEquals(2, holes.getAdapter().getCount());
		View h1 = holes.getAdapter().getView(0, null, holes), h2 = holes.getAdapter().getView(1, null, holes);
		// Points are score minus par: hole 1 is 4−5=−1 and hole 2 is 6−4=2.
		assertEquals("1 5 4 -1", text(h1, R.id.detail_index) + " " + text(h1, R.id.detail_par) + " "
				+ text(h1, R.id.detail_score) + " " + text(h1, R.id.detail_points));
		assertEquals("2 4 6 2", text(h2, R.id.detail_index) + " " + text(h2, R.id.detail_par) + " "
				+ text(h2, R.id.detail_score) + " " + text(h2, R.id.detail_points));
		// The −1 hole gets bg_par and the +2 hole gets bg_birdy, as asserted.
		assertEquals(R.drawable.bg_par, background(h1.findViewById(R.id.detail_points)));
		assertEquals(R.drawable.bg_birdy, background(h2.findViewById(R.id.detail_points)));
		// Totals add up the two holes shown: par 5+4=9, score 4+6=10, points −1+2=1. The trailing
		// 3 is not counted.
		assertEquals("9 10 1", text(a.getWindow().getDecorView(), R.id.listdetails_par_total) + " "
				+ text(a.getWindow().getDecorView(), R.id.listdetails_score_total) + " "
				+ text(a.getWindow().getDecorView(), R.id.listdetails_points_total));

		a.findViewById(R.id.btn_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After back, the detail list is no longer in the view tree and the original round list is
		// visible again.
		assertNull(a.findViewById(R.id.listdetails_listview));
		assertTrue(list.isShown());
	}

	static int background(View v) {
		// The resource id the background drawable was loaded from, so the test can compare it with
		// R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aSecondPullAddsNothing() {
		// The first run does the pull and stores all three rounds; it is then fully destroyed so
		// the next open starts a second pull.
		ActivityController<MainGolfActivity> first = Robolectric.buildActivity(MainGolfActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		first.pause().stop().destroy();
		MainGolfActivity a = open();
		// The band still reports three rounds, but none of them is stored again.
		assertEquals("sumary:3 Golf:0", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) a.findViewById(R.id.notes_records)).getAdapter().getCount());
		GolfDao dao = new GolfDao();
		// Counting by year straight from the DAO shows no duplicates: 2 for this year and 1 for
		// last year, as seeded.
		assertEquals(2, dao.findByYear(year).size());
		assertEquals(1, dao.findByYear(year - 1).size());
		dao.close();
	}

	@Test
	public void aRecreatedScreenShowsOneList() {
		// recreate() rebuilds the activity as after a configuration change. The single-fragment
		// check shows the list fragment is not added a second time.
		MainGolfActivity a = Robolectric.buildActivity(MainGolfActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.getFragmentManager().getFragments().size());
		assertEquals(2, ((ListView) a.findViewById(R.id.notes_records)).getAdapter().getCount());
	}
}
