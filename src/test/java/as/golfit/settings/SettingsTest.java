/*
 * Robolectric tests of the settings area, driven through the fragment pages of
 * MainSettingActivity. They check the tab bar across the four main screens, that each menu entry
 * opens and closes its page, and personal data, targets, time format, sleep window, notice
 * switches and time sync. setUp fixes the system clock format to 24-hour, puts a band in reach,
 * stores it as the selected bound band and links the service to it. A successful send therefore
 * lands on that Band object, whose profile, goal, options, sleepWindow and time the tests read.
 * top() finds the page shown, and click, row, answer and choose act on it, each ending with
 * settle() so delayed work has run.
 */
package as.golfit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import android.view.MotionEvent;

import kankan.wheel.widget.WheelView;

import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.dao.dbentity.BodyRecord;
import as.golfit.dao.impl.UserInfoDao;
import as.golfit.ui.MainAlertActivity;
import as.golfit.ui.MainChartActivity;
import as.golfit.ui.MainGolfActivity;
import as.golfit.ui.MainSettingActivity;
import as.golfit.ui.frame.FragmentBlePair;
import as.golfit.ui.frame.FragmentMain;
import as.golfit.ui.frame.FragmentPushNoticeSlide;
import as.golfit.ui.frame.FragmentSetRFS;
import as.golfit.ui.frame.FragmentSetUser;
import as.golfit.ui.frame.FragmentUpdate;

import com.blelibrary.band.Band;
import com.blelibrary.service.BluetoothLeService;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tabs, the settings menu, personal data, targets, time format, sleep window, notices, time sync. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final String ADDR = "AA:BB:CC:DD:EE:07";
	Application app;
	Band band;
	BluetoothLeService service;
	MainSettingActivity a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// With 24-hour format the sleep rows read "22:00"; the twelve-hour test switches this to
		// "12" before opening.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		band = TestBands.inReach("G0123456789", ADDR);
		// Stored as bound and selected so the pages send to this band and store settings under its
		// name.
		TestBands.bound(ADDR, band.name, true);
		service = TestBands.service(ADDR);
	}

	void settle() {
		// Six 400 ms steps give 2.4 s of looper time. Stepping also lets tasks posted by earlier
		// tasks run at their due time.
		for (int i = 0; i < 6; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	void open() {
		a = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		settle();
	}

	/** The page shown. */
	Fragment top() {
		Fragment shown = null;
		// If several fragments are visible, the one listed last wins; with none visible the result
		// is null and callers throw.
		for (Fragment f : a.getFragmentManager().getFragments())
			if (f.isVisible())
				shown = f;
		return shown;
	}

	void click(int id) {
		View v = top().getView().findViewById(id);
		(v == null ? a.findViewById(id) : v).performClick();
		settle();
	}

	void row(int position) {
		((ListView) top().getView().findViewById(R.id.view_listview)).performItemClick(null, position, 0);
		settle();
	}

	/** Row texts of the page's list: label=value. */
	String rows() {
		ListView lv = top().getView().findViewById(R.id.view_listview);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) r.findViewById(R.id.leftText)).getText()).append('=')
					.append(((TextView) r.findViewById(R.id.ItemText)).getText()).append(';');
		}
		return s.toString();
	}

	/** Fills the latest dialog's fields (or picks item) and presses OK. */
	void answer(String... fields) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View v = shadowOf(d).getView();
		for (int i = 0; i < fields.length; i++)
			((EditText) (v instanceof EditText ? v : ((ViewGroup) v).findViewById(
					i == 0 ? R.id.dialog_weight_proportional : R.id.dialog_weight_small))).setText(fields[i]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	void choose(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the list item first, then confirms with OK.
		shadowOf(d).clickOnItem(item);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static BodyRecord stored() {
		// Stored user info is kept under id "0".
		return new UserInfoDao().getUserInfo("0");
	}

	@Test
	public void tabsSwitchScreensAndMenuOpensPages() {
		Class<?>[] screens = { MainGolfActivity.class, MainChartActivity.class, MainAlertActivity.class,
				MainSettingActivity.class };
		int[] tabs = { R.id.btn_map, R.id.btn_chart, R.id.btn_alert, R.id.btn_mainset };
		// For each screen, its own tab is selected and the next is not. Clicking the next tab
		// starts that screen and finishes this one, and (i+1)%4 wraps from settings back to golf.
		for (int i = 0; i < 4; i++) {
			Activity s = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			settle();
			assertTrue(s.findViewById(tabs[i]).isSelected());
			assertFalse(s.findViewById(tabs[(i + 1) % 4]).isSelected());
			s.findViewById(tabs[(i + 1) % 4]).performClick();
			assertEquals(screens[(i + 1) % 4].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
			assertTrue(s.isFinishing());
		}

		open();
		assertEquals("Golfit", ((TextView) a.findViewById(R.id.maintitle)).getText().toString());
		assertEquals("V1.0", ((TextView) a.findViewById(R.id.apk_version)).getText().toString());
		int[] entries = { R.id.main_rfs, R.id.main_myself, R.id.main_golftip, R.id.main_feedback, R.id.main_rfs_setting };
		Class<?>[] pages = { FragmentSetUser.class, FragmentUpdate.class, FragmentBlePair.class,
				FragmentPushNoticeSlide.class, FragmentSetRFS.class };
		int[] backs = { R.id.left_back, R.id.update_top_btn_back, R.id.btn_back, R.id.backbtn, R.id.backbtn };
		// j runs over 0..9, so i = j%5 opens each of the five pages twice. After each back, the
		// menu is the only fragment left.
		for (int j = 0; j < 2 * entries.length; j++) { // each page twice: the old one stays closed
			int i = j % entries.length;
			click(entries[i]);
			assertEquals(pages[i], top().getClass());
			click(backs[i]);
			assertEquals(FragmentMain.class, top().getClass());
			assertEquals(1, a.getFragmentManager().getFragments().size());
		}
	}

	@Test
	public void personalDataGoesToBandAndShowsAgain() {
		open();
		click(R.id.main_rfs);
		// The menu rows have empty values.
		assertEquals("Personal data=;Targets=;Time format=;Sleep time=;", rows());
		row(0);
		assertEquals("Sex=Male;Unit=Metric;Height=0.00 cm;Weight=0 kg;", rows());
		row(0);
		// Item 1 of the sex choice is Female.
		choose(1);
		row(2);
		// Integer part 180 and small field 5 show as Height=180.50cm further down.
		answer("180", "5");
		row(3);
		answer("70", "5");
		row(3);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Reopening weight after "70","5" shows 50 in the small field; the negative button then
		// closes it without a change.
		assertEquals("50", ((EditText) shadowOf(d).getView().findViewById(R.id.dialog_weight_small)).getText().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// Weight 70.5 is shown rounded as 71kg.
		assertEquals("Sex=Female;Unit=Metric;Height=180.50cm;Weight=71kg;", rows());
		row(1);
		choose(1);
		// In imperial, 180.5 cm / 30.48 = 5.92 ft and 70.5 kg / 0.4535924 ≈ 155.4, shown as 155
		// lb.
		assertEquals("Sex=Female;Unit=Imperial;Height=5.92ft;Weight=155lb;", rows());
		row(1);
		choose(0);
		// Switching back to metric shows the same values as before, so the round trip does not
		// drift.
		assertEquals("Sex=Female;Unit=Metric;Height=180.50cm;Weight=71kg;", rows());
		row(1);
		choose(1);
		click(R.id.text_right);

		assertEquals("Sent to the band", dialogText());
		// The profile sent holds sex 1, height 180 as whole cm, weight 155 as pounds while the
		// unit is imperial, and unit 1.
		assertEquals(1, band.profile.sex);
		assertEquals(180, band.profile.height);
		assertEquals(155, band.profile.weight);
		assertEquals(1, band.profile.unit);
		assertEquals(1, stored().unit);
		// The stored weight is taken back from the pound value: 155 × 0.4535924 ≈ 70.31 kg.
		assertEquals(155 * 0.4535924f, stored().weight, 0.001f);
		click(R.id.left_back);
		row(0);
		// Reloaded from storage, the height is 180 cm, which gives 5.91 ft (not 5.92), and the
		// units now follow a space.
		assertEquals("Sex=Female;Unit=Imperial;Height=5.91 ft;Weight=155 lb;", rows());
	}

	@Test
	public void failedSendShowsFailureAndStoresNothing() {
		open();
		click(R.id.main_rfs);
		row(0);
		row(2);
		answer("175", "");
		// Linking the service to another address makes the send to this band fail.
		service.connect("00:11:22:33:44:55");
		click(R.id.text_right);
		assertEquals("Sending to the band failed", dialogText());
		// After the failure the band has no profile and the stored height is still 0.
		assertNull(band.profile);
		assertEquals(0, stored().height);
	}

	/** The row of the page's list that shows the tick. */
	int tick() {
		ListView lv = top().getView().findViewById(R.id.view_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (Integer.valueOf(R.drawable.tick_mini).equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("icon_more")))
				return i;
		return -1;
	}

	@Test
	public void targetsAndTimeFormatGoToBandAndShowAgain() {
		open();
		click(R.id.main_rfs);
		row(1);
		assertEquals("Steps=0steps;Distance=0km;Calories=0kcal;", rows());
		row(0);
		answer("8000");
		row(1);
		answer("5");
		row(2);
		answer("300");
		click(R.id.text_right);
		assertEquals("Sent to the band", dialogText());
		// Steps are sent as given, while distance and calories go out ×1000: 5 becomes 5000 and
		// 300 becomes 300000.
		assertEquals(8000, band.goal.normalTarget);
		assertEquals(5000, band.goal.lowTarget);
		assertEquals(300000, band.goal.highTarget);
		// The distance entry of 5 is stored in the lowHeartRate field.
		assertEquals(5, stored().lowHeartRate);
		click(R.id.left_back);
		row(1);
		assertEquals("Steps=8000steps;Distance=5km;Calories=300kcal;", rows());

		click(R.id.left_back);
		row(2);
		// The time-format page starts with the tick on row 0; tapping row 1 moves it there.
		assertEquals(0, tick());
		row(1);
		assertEquals(1, tick());
		click(R.id.text_right);
		// Sending writes the chosen row to options[2] on the band and to goalCode in storage, and
		// the tick stays on row 1 after reopening.
		assertEquals(1, band.options[2]);
		assertEquals(1, stored().goalCode);
		click(R.id.left_back);
		row(2);
		assertEquals(1, tick());
	}

	ListView sleepList() {
		return top().getView().findViewById(R.id.activity_alarm_list);
	}

	String sleepRows() {
		ListView lv = sleepList();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s.append(((Map<?, ?>) lv.getAdapter().getItem(i)).get("right")).append(';');
		return s.toString();
	}

	/** Opens the row's wheels, moves wheel id (1 hour, 2 minute, 3 am/pm) to item by a tap on the next row, closes them. */
	void wheel(int row, int id, int item) {
		sleepList().getChildAt(row).performClick();
		settle();
		WheelView w = sleepList().getChildAt(row).findViewById(id);
		w.setCurrentItem(item - 1);
		settle();
		// getHeight()/4 is integer division before × 3.5, so the tap lands below the middle, where
		// the wheel steps forward; a height of 200 gives 175.
		float y = w.getHeight() / 4 * 3.5f;
		w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		assertEquals(item, w.getCurrentItem());
		// A second tap on the row closes its wheels.
		sleepList().getChildAt(row).performClick();
		settle();
	}

	@Test
	public void sleepWindowGoesToBandAndShowsAgain() {
		open();
		click(R.id.main_rfs);
		row(3);
		assertFalse(((ToggleButton) top().getView().findViewById(R.id.monoffs)).isChecked());
		click(R.id.btn_right_save);
		assertEquals("Sync done", dialogText());
		// Saved while off, the window goes to the band with enable 0 and an end of 06:00, which is
		// 360 minutes.
		assertEquals(0, band.sleepWindow.enable);
		assertEquals(6 * 60, band.sleepWindow.endTime);

		click(R.id.monoffs);
		// Turning the switch on shows the default 22:00 start and 06:00 end; the third row has no
		// value.
		assertEquals("22:00;06:00;;", sleepRows());
		wheel(0, 1, 23);
		wheel(1, 2, 30);
		click(R.id.btn_right_save);
		assertEquals("Sync done", dialogText());
		// While on, enable is sent as 255. Hour 23 gives a start of 1380 minutes, and minute 30 on
		// the end row gives 390.
		assertEquals(255, band.sleepWindow.enable);
		assertEquals(23 * 60, band.sleepWindow.startTime);
		assertEquals(6 * 60 + 30, band.sleepWindow.endTime);
		// The window is also stored under the band's name and read back through getSyncing.
		assertEquals(23 * 60, new UserInfoDao().getSyncing(band.name).startTime);
		click(R.id.activity_return_button);
		row(3);
		assertTrue(((ToggleButton) top().getView().findViewById(R.id.monoffs)).isChecked());
		assertEquals("23:00;06:30;;", sleepRows());
	}

	@Test
	public void sleepWindowTwelveHourWheelsGiveMinutes() {
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		open();
		click(R.id.main_rfs);
		row(3);
		click(R.id.monoffs);
		// 12-hour rows show the hour, two spaces, then am or pm.
		assertEquals("10:00  pm;06:00  am;;", sleepRows());
		wheel(0, 1, 11);
		wheel(1, 3, 1);
		click(R.id.btn_right_save);
		// Hour 11 keeps pm, so the start is 23:00, which is 1380 minutes.
		assertEquals(23 * 60, band.sleepWindow.startTime);
		// am/pm item 1 turns 06:00 am into 18:00, which is 1080 minutes.
		assertEquals(18 * 60, band.sleepWindow.endTime);
	}

	@Test
	public void noticeSwitchIsStoredAndShownAgain() {
		open();
		click(R.id.main_feedback);
		ListView lv = top().getView().findViewById(R.id.slide_list);
		assertEquals(4, lv.getAdapter().getCount());
		CompoundButton adv = lv.getAdapter().getView(2, null, lv).findViewById(R.id.adv);
		assertFalse(adv.isChecked());
		// The switch is stored the moment it is tapped, with no save button; the other notices
		// stay off.
		adv.performClick();
		assertTrue(stored().advNotice);
		assertFalse(stored().ptDevNotice);
		click(R.id.backbtn);
		click(R.id.main_feedback);
		lv = top().getView().findViewById(R.id.slide_list);
		assertTrue(((CompoundButton) lv.getAdapter().getView(2, null, lv).findViewById(R.id.adv)).isChecked());
		assertFalse(((CompoundButton) lv.getAdapter().getView(0, null, lv).findViewById(R.id.pt_dev)).isChecked());
	}

	@Test
	public void timeSyncSendsClockAndStoredSettings() {
		BodyRecord r = stored();
		// Stored values are seeded before the screen opens, so time sync must send them rather
		// than defaults.
		r.height = 172;
		r.weight = 68;
		r.lowHeartRate = 6;
		r.goalCode = 1;
		new UserInfoDao().updateUserInfo(r);
		open();
		click(R.id.main_rfs_setting);
		long before = System.currentTimeMillis();
		click(R.id.rfs_synctime);
		assertEquals("Sent to the band", dialogText());
		// The band's time is at least the clock reading taken before the tap.
		assertTrue(band.time >= before);
		assertEquals(172, band.profile.height);
		assertEquals(68, band.profile.weight);
		// lowHeartRate 6 goes out ×1000 as lowTarget 6000, matching the distance target in
		// targetsAndTimeFormatGoToBandAndShowAgain, and goalCode 1 becomes options[2].
		assertEquals(6000, band.goal.lowTarget);
		assertEquals(1, band.options[2]);
	}
}
