/*
 * Drives MainAlertActivity against a band from TestBands and checks the reminder list, the editor,
 * and what ends up on the band and in RemindDao. Each test fills band.reminders, opens the screen,
 * then uses click, item and wheel. Each of these ends with settle, so delayed posts, broadcasts
 * and the database thread have answered before the next step. Rows are compared as text built by
 * row, so the screen's time, day and type labels are part of what is checked.
 */
package as.golfit.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.application.AppSyncState;
import as.golfit.dao.impl.RemindDao;
import as.golfit.ui.MainAlertActivity;
import as.golfit.util.UiUtils;

import com.blelibrary.band.Band;
import com.blelibrary.data.AlertRemindData;
import com.blelibrary.service.BluetoothLeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alert list from the band or SQLite, add, edit, toggle, delete, the limit of 10. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	static final String ADDR = "AA:BB:CC:DD:EE:01";
	Application app;
	Band band;
	BluetoothLeService service;
	MainAlertActivity a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The 24-hour setting makes rows show times like 07:30 with no AM/PM. Needing a sync makes
		// the screen read the list from the band. UiUtils.currentRemind is static, so it is
		// cleared between tests.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		AppSyncState.getInstance().setNeedSync(true);
		UiUtils.currentRemind = null;
		// The band is in reach, bound and selected, and the service is linked to its address, so
		// writes reach band.reminders.
		band = TestBands.inReach("G0123456789", ADDR);
		TestBands.bound(ADDR, band.name, true);
		service = TestBands.service(ADDR);
	}

	/**
	 * time is minutes after midnight, so 450 is 07:30. In week, the low bits are days from Sunday
	 * upward (0x81 shows Sun,; 0x05 shows Sun,Tue,) and the 0x80 bit is the row's switch. These
	 * tests show type 0 as Calls, 1 Messages, 2 Other notifications and 3 Service.
	 */
	static AlertRemindData remind(int time, int week, int type) {
		AlertRemindData r = new AlertRemindData();
		r.time = time;
		r.week = week;
		r.type = type;
		return r;
	}

	void open() {
		a = Robolectric.buildActivity(MainAlertActivity.class).setup().get();
		settle();
	}

	/** Runs the screen's delays, the broadcasts and the SQLite thread's answer. */
	void settle() {
		// Each of the eight rounds moves the main looper 400 ms of simulated time, 3.2 s in all. A
		// 40 ms real sleep lets a background thread post its answer. The final idle runs what
		// those answers queued.
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		a.findViewById(id).performClick();
		settle();
	}

	void item(int listId, int position) {
		ListView lv = a.findViewById(listId);
		lv.performItemClick(null, position, 0);
		settle();
	}

	/** The rows shown: time, AM/PM, days, type, switch. */
	List<String> rows() {
		List<String> out = new ArrayList<String>();
		ListView lv = a.findViewById(R.id.alert_main_listview);
		// A hidden list gives no rows, so an empty screen yields an empty list instead of stale
		// adapter contents.
		for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++)
			out.add(row(i));
		return out;
	}

	String row(int i) {
		View v = rowView(i);
		return text(v, R.id.tv_alert_time) + text(v, R.id.time_format) + " " + text(v, R.id.tv_alert_week) + " "
				+ text(v, R.id.tv_alert_type) + " " + ((ToggleButton) v.findViewById(R.id.btn_onoff)).isChecked();
	}

	View rowView(int i) {
		ListView lv = a.findViewById(R.id.alert_main_listview);
		// Each row is inflated fresh with no convertView, so clicks on it go through the adapter's
		// listeners, but it is not the view on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The editor's row text (0 days, 1 type). */
	String editorRow(int i) {
		ListView lv = a.findViewById(R.id.alert_op_datelist);
		return (String) ((Map<?, ?>) lv.getAdapter().getItem(i)).get("ItemText");
	}

	/** Moves a wheel of the editor (1 hour, 2 minute, 3 AM/PM) to item by a tap on the next row. */
	void wheel(int id, int item) {
		WheelView w = a.findViewById(id);
		// The wheel is set one item short of the target, or one past it for item 0, and the
		// neighbouring row is tapped so the wheel's own tap handling lands on the target. For item
		// 21 it starts at 20 and the row below the centre is tapped.
		int step = item > 0 ? 1 : -1;
		w.setCurrentItem(item - step);
		settle();
		View row = w.getChildAt(w.getChildCount() / 2 + step);
		float y = (row.getTop() + row.getBottom()) / 2f;
		w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		assertEquals(item, w.getCurrentItem());
	}

	List<AlertRemindData> stored() {
		return new RemindDao().findByDevice(band.name);
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void assertNoDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}

	@Test
	public void addThroughEditorAndSetPages() {
		band.reminders.add(remind(450, 0x9f, 1));
		open();
		assertEquals("[07:30 Workdays Messages true]", rows().toString());

		click(R.id.btn_add);
		wheel(1, 21);
		wheel(2, 5);
		// Day item 6 adds Sat: 0x1f | 0x40 = 0x5f, and with the switch bit the band gets 0xdf.
		// Type item 3 gives Service. Each right_txt closes a page, and the last one saves.
		item(R.id.alert_op_datelist, 0);
		item(R.id.fragment_list_list, 6);
		click(R.id.right_txt);
		assertEquals("Sun,Mon,Tue,Wed,Thu,Sat,", editorRow(0));
		item(R.id.alert_op_datelist, 1);
		item(R.id.fragment_list_list, 3);
		click(R.id.right_txt);
		assertEquals("Service", editorRow(1));
		click(R.id.right_txt);

		assertEquals(2, band.reminders.size());
		AlertRemindData r = band.reminders.get(1);
		// Hour 21 and minute 5 give 21 * 60 + 5 = 1265.
		assertEquals(21 * 60 + 5, r.time);
		assertEquals(0xdf, r.week);
		assertEquals(3, r.type);
		assertNull(a.findViewById(R.id.alert_op_datelist));
		assertEquals("[07:30 Workdays Messages true, 21:05 Sun,Mon,Tue,Wed,Thu,Sat, Service true]", rows().toString());
		assertEquals(2, stored().size());
		assertEquals(0xdf, stored().get(1).week);
		assertNoDialog();
	}

	@Test
	public void editChangesTheTappedReminder() {
		band.reminders.add(remind(450, 0x9f, 1));
		band.reminders.add(remind(600, 0x81, 0));
		open();
		// The tapped second row opens in the editor. Only the minute changes, 600 becoming 645,
		// and the days 0x81 stay.
		item(R.id.alert_main_listview, 1);
		assertEquals("Sun,", editorRow(0));
		wheel(2, 45);
		click(R.id.right_txt);

		assertEquals(2, band.reminders.size());
		assertEquals(645, band.reminders.get(1).time);
		assertEquals(0x81, band.reminders.get(1).week);
		assertEquals(645, stored().get(1).time);
		assertEquals("10:45 Sun, Calls true", row(1));
		assertNoDialog();
	}

	@Test
	public void toggleFlipsOnBandOnlyWhileLinked() {
		band.reminders.add(remind(450, 0x9f, 1));
		open();
		// Switching off clears only the 0x80 bit, turning 0x9f into 0x1f, and the stored row's
		// state becomes 2.
		rowView(0).findViewById(R.id.btn_onoff).performClick();
		settle();
		assertEquals(0x1f, band.reminders.get(0).week);
		assertEquals(2, stored().get(0).state);
		assertEquals("07:30 Workdays Messages false", row(0));

		// With the service linked to another address the tap only shows a toast, and the band
		// keeps 0x1f.
		service.connect("00:11:22:33:44:55");
		settle();
		rowView(0).findViewById(R.id.btn_onoff).performClick();
		settle();
		assertEquals("The band is not connected", ShadowToast.getTextOfLatestToast());
		assertEquals(0x1f, band.reminders.get(0).week);
	}

	@Test
	public void editModeDeletesOnBandAndList() {
		band.reminders.add(remind(450, 0x9f, 1));
		band.reminders.add(remind(600, 0x81, 0));
		open();
		// Edit mode renames the button Delete and shows a delete control on each row. Deleting the
		// first row removes it from the band, SQLite and the list.
		click(R.id.right_edit_txt);
		assertEquals("Delete", ((TextView) a.findViewById(R.id.right_edit_txt)).getText().toString());
		View del = rowView(0).findViewById(R.id.item_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		settle();

		assertEquals(1, band.reminders.size());
		assertEquals(600, band.reminders.get(0).time);
		assertEquals(1, stored().size());
		assertEquals(1, rows().size());
		assertEquals("10:00", text(rowView(0), R.id.tv_alert_time));
	}

	@Test
	public void tenRemindersShowTheLimit() {
		for (int i = 0; i < 10; i++)
			band.reminders.add(remind(i * 60, 0x81, 0));
		open();
		assertEquals(10, rows().size());
		click(R.id.btn_add);
		assertEquals("At most 10 alerts can be set", dialogText());
		assertNull(a.findViewById(R.id.alert_op_datelist));
	}

	@Test
	public void weekWithNoDayIsRefused() {
		open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.alert_no_ll).getVisibility());
		click(R.id.alert_main_add_btn);
		assertEquals("Workdays", editorRow(0));
		item(R.id.alert_op_datelist, 0);
		// Tapping the five workdays clears every day. Saving then shows Failed and keeps the
		// editor on the day page with Workdays still set, and nothing reaches the band.
		for (int i = 0; i < 5; i++)
			item(R.id.fragment_list_list, i);
		click(R.id.right_txt);
		assertEquals("Failed", dialogText());
		assertEquals("Repeat on", ((TextView) a.findViewById(R.id.e_active_title)).getText().toString());
		assertEquals("Workdays", editorRow(0));
		assertTrue(band.reminders.isEmpty());
	}

	@Test
	public void setPageKeepsTheOnBit() {
		band.reminders.add(remind(600, 0x05, 2));
		open();
		// 0x05 has no switch bit, so the row is off. Adding Mon (item 1) gives 0x07, and the
		// switch stays off.
		assertEquals("[10:00 Sun,Tue, Other notifications false]", rows().toString());
		item(R.id.alert_main_listview, 0);
		item(R.id.alert_op_datelist, 0);
		item(R.id.fragment_list_list, 1);
		click(R.id.right_txt);
		assertEquals("Sun,Mon,Tue,", editorRow(0));
		click(R.id.right_txt);
		assertEquals(0x07, band.reminders.get(0).week);
		assertEquals("10:00 Sun,Mon,Tue, Other notifications false", row(0));
	}

	@Test
	public void twelveHourWheelsGiveMinutesOfTheDay() {
		// In 12-hour mode 870 shows as 02:30PM, and the hour wheel opens at item 2. Hour 3 with AM
		// gives 3 * 60 + 30 = 210. Hour item 0, minute 0 and PM give 720, shown as 12:00PM.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		band.reminders.add(remind(870, 0x9f, 0));
		open();
		assertEquals("02:30PM Workdays Calls true", row(0));
		item(R.id.alert_main_listview, 0);
		assertEquals(2, ((WheelView) a.findViewById(1)).getCurrentItem());
		wheel(1, 3);
		wheel(3, 0);
		click(R.id.right_txt);
		assertEquals(210, band.reminders.get(0).time);

		click(R.id.btn_add);
		wheel(1, 0);
		wheel(2, 0);
		wheel(3, 1);
		click(R.id.right_txt);
		assertEquals(720, band.reminders.get(1).time);
		assertEquals("[03:30AM Workdays Calls true, 12:00PM Workdays Calls true]", rows().toString());

		// a new reminder made at 14:xx keeps the afternoon
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The default zone is shifted by 14 minus the current UTC hour, so local time is 14:xx
		// while an unchanged new reminder is saved.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utc)));
		click(R.id.btn_add);
		click(R.id.right_txt);
		TimeZone.setDefault(null);
		assertEquals(14, band.reminders.get(2).time / 60);
	}

	@Test
	public void listComesFromSqliteWhenNoSyncIsNeeded() {
		AppSyncState.getInstance().setNeedSync(false);
		new RemindDao().add(remind(300, 0x81, 0));
		open();
		assertEquals("[05:00 Sun, Calls true]", rows().toString());
		assertTrue(band.reminders.isEmpty());
	}

	@Test
	public void lostLinkClosesTheWaitingDialogWithTheFailure() {
		// With the link elsewhere, opening shows Connection error and every other shown dialog is
		// closed.
		service.connect("00:11:22:33:44:55");
		open();
		assertEquals("Connection error", dialogText());
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertEquals(d == ShadowAlertDialog.getLatestAlertDialog(), d.isShowing());
	}

	@Test
	public void closedBeforeTheDelayedReadRunsNothingAfterward() {
		// Destroying before settle lets the delayed read come due afterward; it must neither write
		// to the band nor show a dialog.
		Robolectric.buildActivity(MainAlertActivity.class).setup().pause().stop().destroy();
		settle();
		assertTrue(band.reminders.isEmpty() && ShadowDialog.getLatestDialog() == null);
	}
}
