package as.golfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.ui.ActivityBleBand;
import as.golfit.ui.MainActivity;
import as.golfit.ui.MainGolfActivity;
import as.golfit.ui.WelinfitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the launcher, and job 15, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static String launched() {
		WelinfitListActivity launcher = Robolectric.buildActivity(WelinfitListActivity.class).setup().get();
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensPairingWithoutBoundBand() {
		assertEquals(ActivityBleBand.class.getName(), launched());
	}

	@Test
	public void launcherOpensGolfScreenWithBoundBand() {
		BoundDevice band = new BoundDevice();
		band.setName("G01ABCDEFGH");
		band.setAddress("00:11:22:33:44:55");
		band.setSelected(true);
		new DeviceDao().insert(band);
		assertEquals(MainGolfActivity.class.getName(), launched());
	}

	@Test
	public void mainActivityShowsItsViewUnderTheActionBar() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.getSupportActionBar());
		View content = activity.findViewById(android.R.id.content);
		TextView label = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), label.getText().toString());
	}
}
