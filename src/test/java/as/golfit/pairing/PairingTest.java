/*
 * Robolectric tests of binding a band. They cover how WelinfitListActivity routes the user,
 * scanning in ActivityBleBand with its name filter and 6-second timeout, confirming a bind in
 * ActivitySynDataConfig, switching the selected band from the golf title, and pairing from the
 * settings page. setUp grants the Bluetooth permissions, turns the shadow adapter on, empties
 * Band.inReach and starts the service with no address, so no band is linked until a test links
 * one. see() plays a fake advertisement into every running LE scan, and next() checks and launches
 * whatever a screen started. byText and click find controls by their visible string.
 */
package as.golfit.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.golf.GolfRoundsTest;
import as.golfit.ui.ActivityBleBand;
import as.golfit.ui.ActivitySynDataConfig;
import as.golfit.ui.MainGolfActivity;
import as.golfit.ui.MainSettingActivity;
import as.golfit.ui.WelinfitListActivity;

import com.blelibrary.band.Band;
import com.blelibrary.service.BluetoothLeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, scan and pick, bind, switch from the golf title, pair from settings. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
	/**
	 * Three distinct band addresses; which one is bound, in reach or scanned changes from test to
	 * test.
	 */
	static final String A1 = "AA:BB:CC:DD:EE:01", A2 = "AA:BB:CC:DD:EE:02", A3 = "AA:BB:CC:DD:EE:03";
	Application app;
	BluetoothLeService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// The screens under test scan through this adapter, so it has to report itself enabled.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Band.inReach.clear();
		// A null address leaves the service unlinked; tests that need a link call connect or go
		// through the bind screen.
		service = TestBands.service(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The band's radio: one advertisement seen by every running LE scan. */
	static void see(String address, String name, int rssi) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		// The callback list is copied first, so a callback that stops the scan while handling a
		// result does not change the list being walked.
		for (ScanCallback cb : new ArrayList<ScanCallback>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()))
			cb.onScanResult(1, new ScanResult(device, null, rssi, 0));
		idle();
	}

	/** Runs the activity the screen started last and returns it. */
	Activity next(Activity from, Class<? extends Activity> expected) {
		// This consumes the started intent; if the screen started nothing, the result is null and
		// the next line throws.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), it.getComponent().getClassName());
		// The new activity is built from that same intent, so it receives every extra the screen
		// put in.
		Activity a = Robolectric.buildActivity(expected, it).setup().get();
		idle();
		return a;
	}

	/**
	 * Depth-first search that returns the first TextView, Buttons included, whose text equals the
	 * given string, or null if none does.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static void click(Activity a, int stringId) {
		// Throws NullPointerException when no view on screen shows the string.
		byText(a.getWindow().getDecorView(), a.getString(stringId)).performClick();
		idle();
	}

	static List<?> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		return rows;
	}

	static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void launcherRoutesToPairingThenToGolfOnceSkippedOrBound() {
		Activity w = Robolectric.buildActivity(WelinfitListActivity.class).setup().get();
		// The launcher finishes itself in every case; with nothing bound and no skip, it routes to
		// the scan screen.
		assertTrue(w.isFinishing());
		next(w, ActivityBleBand.class);
		// After a skip, the launcher goes straight to golf.
		BindApp.skipBind();
		next(Robolectric.buildActivity(WelinfitListActivity.class).setup().get(), MainGolfActivity.class);
		// Clearing the bindapp preferences removes the skip flag, so the next route to golf comes
		// only from the selected bound device.
		app.getSharedPreferences("bindapp", 0).edit().clear().commit();
		TestBands.bound(A1, "G01ABCDEFG", true);
		next(Robolectric.buildActivity(WelinfitListActivity.class).setup().get(), MainGolfActivity.class);
	}

	@Test
	public void scanListsBandsByNameAndSignal_tapOpensSyncConfig() {
		Activity b = next(Robolectric.buildActivity(WelinfitListActivity.class).setup().get(), ActivityBleBand.class);
		// Search shows a progress dialog that stays up until a band is found or the timeout
		// passes.
		click(b, R.string.btn_search);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		see(A1, "G01ABCDEFG", -70);
		see(A2, "EGP1234567", -50);
		see(A3, "XGP1234567", -20); // wrong prefix
		see("AA:BB:CC:DD:EE:04", "G01", -10); // name too short
		see(A1, "G01ABCDEFG", -40); // seen again: only its signal changes
		// Of the five advertisements, only A1 and A2 become rows: the X prefix and the
		// three-letter name are filtered out, and A1's repeat only updates its row.
		ListView list = (ListView) b.findViewById(R.id.device_list);
		List<?> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals(A1, ((Map<?, ?>) rows.get(0)).get("ItemAddress"));
		// The row keeps its first position and shows the latest signal as text, "-40" rather than
		// "-70".
		assertEquals("-40", ((Map<?, ?>) rows.get(0)).get("ItemText"));
		assertEquals(A2, ((Map<?, ?>) rows.get(1)).get("ItemAddress"));
		// Finding the first band closes the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a band was found: no error
		// Tapping the first row (A1) opens the bind screen, finishes the scan screen, and stores
		// A1 under bleaddress in the bindapp preferences.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity c = next(b, ActivitySynDataConfig.class);
		assertTrue(b.isFinishing());
		// The shown name is "Golfit_" in front of the advertised name.
		assertEquals("Golfit_G01ABCDEFG", ((TextView) c.findViewById(R.id.device_name)).getText().toString());
		assertEquals(A1, c.getIntent().getStringExtra("ItemAddress"));
		assertEquals(A1, app.getSharedPreferences("bindapp", 0).getString("bleaddress", null));
	}

	@Test
	public void noBandFor6sShowsTheError_skipOpensGolf() {
		Activity b = Robolectric.buildActivity(ActivityBleBand.class).setup().get();
		idle();
		click(b, R.string.btn_search);
		// At 5.9 s the progress dialog is still the newest, and 0.2 s later the error replaces it:
		// the timeout sits between 5.9 s and 6.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(d instanceof ProgressDialog);
		assertTrue(d.isShowing());
		assertEquals(b.getString(R.string.error_connection), shadowOf((AlertDialog) d).getMessage().toString());
		click(b, R.string.btn_skip);
		// Skipping from the error dialog sets the skip flag and opens golf.
		assertTrue(BindApp.isBindSkipped());
		next(b, MainGolfActivity.class);
	}

	@Test
	public void skipDuringAScanLeavesNoErrorBehind() {
		ActivityController<ActivityBleBand> b = Robolectric.buildActivity(ActivityBleBand.class).setup();
		idle();
		click(b.get(), R.string.btn_search);
		// Skipping while the scan runs and then destroying the screen must leave the timeout with
		// nothing to show.
		click(b.get(), R.string.btn_skip);
		b.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Even 7 s later the newest dialog is still the progress dialog, so no error dialog was
		// ever created.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	/** The bind screen of the band picked at this address, after "sync data". */
	Activity syncDataOf(String address) {
		// Rebuilds the intent the scan screen sends, with the mblename and ItemAddress extras, so
		// the bind screen can be tested without scanning.
		Intent it = new Intent(app, ActivitySynDataConfig.class).putExtra("mblename", "Golfit_G01ABCDEFG")
				.putExtra("ItemAddress", address);
		Activity c = Robolectric.buildActivity(ActivitySynDataConfig.class, it).setup().get();
		idle();
		c.findViewById(R.id.btn_syncdata).performClick();
		idle();
		return c;
	}

	@Test
	public void bindSavesTheSelectedBand_secondBandUnselectsTheFirst() {
		// A2 is already bound and selected, while A1 is in reach but not yet bound.
		TestBands.bound(A2, "EGP1234567", true);
		Band.inReach.put(A1, new Band("G01ABCDEFG", A1));
		Activity c = syncDataOf(A1);
		// Pressing sync data linked the service to A1, and a bind question follows.
		assertTrue(service.isConnected());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(c.getString(R.string.bind_title), shadowOf(ask).getTitle().toString());
		yes();
		// getAll lists the old A2 first and the new A1 second; binding A1 moves selection from A2
		// to it.
		List<BoundDevice> all = new DeviceDao().getAll();
		assertEquals(2, all.size());
		assertEquals(A2, all.get(0).deviceAddress);
		assertFalse(all.get(0).selected);
		assertEquals("G01ABCDEFG", all.get(1).deviceName);
		assertTrue(all.get(1).selected);
		// The golf screen's title starts with the display name of the newly bound band.
		Activity g = next(c, MainGolfActivity.class);
		assertTrue(title(g).startsWith("Golfit_G01ABCDEFG"));
		// a new start of the service finds the band linked again
		assertTrue(Robolectric.buildService(BluetoothLeService.class).create().get().isConnected());
	}

	@Test
	public void noBandAtTheAddressFails_skipOpensGolf() {
		// No band is in reach at A1, so the send fails, the ble_sendfail message shows, and
		// nothing is stored.
		Activity c = syncDataOf(A1);
		assertEquals(c.getString(R.string.ble_sendfail),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(new DeviceDao().getAll().isEmpty());
		click(c, R.string.btn_skip);
		assertTrue(BindApp.isBindSkipped());
		next(c, MainGolfActivity.class);
	}

	@Test
	public void titleListSwitchesTheBoundBand() {
		// Both bands are bound and in reach; A1 is selected and linked, and A2 is not.
		TestBands.bound(A1, "G01ABCDEFG", true);
		TestBands.bound(A2, "EGP1234567", false);
		Band.inReach.put(A1, new Band("G01ABCDEFG", A1));
		Band b = new Band("EGP1234567", A2);
		Band.inReach.put(A2, b);
		// Only A2 carries a round, so the golf list after the switch shows which band was pulled.
		b.golfRounds.add(GolfRoundsTest.round(Calendar.getInstance().get(Calendar.YEAR), 1, 1, "Pine Valley", 4, 5));
		service.connect(A1);
		Activity g = Robolectric.buildActivity(MainGolfActivity.class).setup().get();
		idle();
		assertTrue(title(g).startsWith("Golfit_G01ABCDEFG"));
		g.findViewById(R.id.title).performClick();
		idle();
		// The title opens a list of bound bands; item 1 is A2, the second one stored.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		List<BoundDevice> all = new DeviceDao().getAll();
		assertFalse(all.get(0).selected);
		assertTrue(all.get(1).selected);
		// The switch restarts through the launcher, which routes on to golf with the new band.
		Activity w = next(g, WelinfitListActivity.class);
		Activity g2 = next(w, MainGolfActivity.class);
		assertTrue(title(g2).startsWith("Golfit_EGP1234567"));
		// One row: the single round seeded on A2.
		assertEquals(1, ((ListView) g2.findViewById(R.id.notes_records)).getAdapter().getCount());
	}

	@Test
	public void pairFromSettingsListsUnboundBandsAndBindsOne() {
		TestBands.bound(A2, "EGP1234567", true);
		Band.inReach.put(A1, new Band("G01ABCDEFG", A1));
		Activity s = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		idle();
		// main_golftip opens the pairing page, FragmentBlePair, as SettingsTest confirms.
		s.findViewById(R.id.main_golftip).performClick();
		idle();
		see(A2, "EGP1234567", -30); // already bound: kept out
		see(A1, "G01ABCDEFG", -60);
		ListView scan = (ListView) s.findViewById(R.id.e_adre_blelist);
		// Only A1 is listed.
		assertEquals(1, scan.getAdapter().getCount());
		View bindSection = s.findViewById(R.id.e_binded_devices);
		// The bound-band section stays hidden until the right button is pressed.
		assertEquals(View.GONE, bindSection.getVisibility());
		s.findViewById(R.id.e_right_btn).performClick();
		assertEquals(View.VISIBLE, bindSection.getVisibility());
		ListView boundList = (ListView) s.findViewById(R.id.e_binded_list);
		// The bound list's item maps carry the band name under ItemName.
		assertEquals("EGP1234567", ((Map<?, ?>) boundList.getAdapter().getItem(0)).get("ItemName"));
		scan.performItemClick(scan.getChildAt(0), 0, 0);
		idle();
		// Confirming the bind unselects A2, adds A1 as selected, and makes A1 the device BindApp
		// returns.
		yes();
		List<BoundDevice> all = new DeviceDao().getAll();
		assertFalse(all.get(0).selected);
		assertEquals(A1, all.get(1).deviceAddress);
		assertTrue(all.get(1).selected);
		assertEquals(A1, BindApp.getBindDevice().deviceAddress);
		assertNull(s.findViewById(R.id.e_adre_blelist)); // View_Exit went back to the menu
	}
}
