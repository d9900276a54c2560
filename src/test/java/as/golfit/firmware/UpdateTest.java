/*
 * Runs the Settings update screen against a local HTTP server that serves files from stubs/server.
 * Config's update_server setting is pointed at that server, and a TestBands band starts at version
 * 1.4. Tests bind a device with a stored firmware number, open the screen and tap firmware or map
 * update. After confirming, they poll the looper until the expected dialog text, version or map
 * appears.
 */
package as.golfit.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import as.golfit.TestBands;
import as.golfit.R;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.ui.MainSettingActivity;

import com.blelibrary.band.Band;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Firmware and course map update from Settings > update, against stubs/server served on localhost. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	static final String ADDR = "AA:BB:CC:DD:EE:13";
	static HttpServer server;
	Application app;
	Band band;
	MainSettingActivity a;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes a free port. A request path that names a file under stubs/server gets 200
		// with its bytes; any other path gets 404 with no body.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			File f = new File("stubs/server" + ex.getRequestURI().getPath());
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Read per test, since serverDown restarts the server on a new port.
		setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/web/file/");
		band = TestBands.inReach("G0123456789", ADDR);
		band.version = "1.4";
		TestBands.service(ADDR);
	}

	void setServer(String url) {
		app.getSharedPreferences("config", 0).edit().putString("update_server", url).commit();
	}

	void bind(int firmware) {
		BoundDevice d = new BoundDevice();
		d.deviceAddress = ADDR;
		d.deviceName = band.name;
		d.selected = true;
		// Firmware 14 matches the band's 1.4; the map test below uses 13.
		d.firmwareVersion = firmware;
		new DeviceDao().insert(d);
	}

	/** Settings > update. */
	void open() {
		a = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.main_myself).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String shownVersion() {
		return ((TextView) a.findViewById(R.id.firm_version)).getText().toString();
	}

	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when there is no alert dialog or the latest one has closed, so a dismissed dialog
		// never matches.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Runs the main looper (the app's download threads work meanwhile) until the dialog shows text. */
	static void waitForDialog(String text) throws InterruptedException {
		// At most 200 rounds of 20 ms real sleep and 100 ms of looper time, about 4 s real and 20
		// s simulated, before the final assertion.
		for (int i = 0; i < 200 && !text.equals(dialogText()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(text, dialogText());
	}

	/** Taps update, agrees to the update asked for. */
	void update(int id) throws InterruptedException {
		a.findViewById(id).performClick();
		waitForDialog(a.getString(R.string.firm_update_mask));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void firmwareUpdateSendsTheServersFirmwareToTheBand() throws Exception {
		bind(14);
		open();
		assertEquals("v1.4", shownVersion());
		update(R.id.update_firm);
		// Polls until the band's version changes, then runs two more simulated seconds. Success
		// stores 15, shows v1.5, toasts and leaves no dialog.
		for (int i = 0; i < 200 && band.version.equals("1.4"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1.5", band.version);
		assertEquals("v1.5", shownVersion());
		assertEquals(15, new DeviceDao().getAll().get(0).firmwareVersion);
		assertEquals(a.getString(R.string.update_firm_success), ShadowToast.getTextOfLatestToast());
		assertNull(dialogText());
	}

	@Test
	public void mapUpdateSendsTheServersMapToTheBand() throws Exception {
		bind(14);
		open();
		update(R.id.update_map);
		waitForDialog("ok");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/web/file/g01_map.bin").toPath()), band.map);
	}

	@Test
	public void noNewerVersionChangesNothing() throws Exception {
		// With the band at 1.5 the screen shows v1.5 despite the stored 14, and reports no update.
		band.version = "1.5";
		bind(14);
		open();
		a.findViewById(R.id.update_firm).performClick();
		waitForDialog(a.getString(R.string.firm_noupdate));
		assertEquals("v1.5", shownVersion());
	}

	@Test
	public void serverDownShowsTheDownloadError() throws Exception {
		// The finally block restarts the server for later tests.
		server.stop(0);
		try {
			bind(14);
			open();
			a.findViewById(R.id.update_firm).performClick();
			waitForDialog(a.getString(R.string.dialog_download_error));
		} finally {
			startServer();
		}
	}

	@Test
	public void lowBatteryOtaErrorShowsItsMessage() throws Exception {
		// Battery 10 gets the low-power message, and the version stays 1.4.
		band.battery = 10;
		bind(14);
		open();
		update(R.id.update_firm);
		waitForDialog(a.getString(R.string.firm_lowpower));
		assertEquals("1.4", band.version);
	}

	@Test
	public void mapNeedsFirmwareAbove13() throws Exception {
		// Stored firmware 13 is refused, and the band gets no map.
		bind(13);
		open();
		a.findViewById(R.id.update_map).performClick();
		waitForDialog("PLEASE UPDATE FIRMWARE BEFORE COURSE MAP UPDATE");
		assertNull(band.map);
	}

	@Test
	public void withoutBoundBandTheScreenOpensAndSaysSo() throws Exception {
		// With nothing bound the screen shows v1.0, and update reports that no band is bound.
		open();
		assertEquals("v1.0", shownVersion());
		a.findViewById(R.id.update_firm).performClick();
		waitForDialog(a.getString(R.string.no_bind_abandlock));
	}
}
