/*
 * Starts MainActivity under Robolectric and checks that it has an action bar and that its
 * content's first view begins with a label showing the app name.
 */
package as.golfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.TextView;

import as.golfit.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity shows its view (the launcher is tested in pairing.PairingTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainActivityShowsItsViewUnderTheActionBar() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.getSupportActionBar());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The label is reached by child position, so putting a view ahead of it in the layout
		// breaks this check.
		TextView label = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), label.getText().toString());
	}
}
