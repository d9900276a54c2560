// Stand-in for the as.baselibray UI library: the base activity of the app's screens (android.app
// fragments through getFragmentManager()).
package as.baselibray.ui;

import android.app.Activity;

public class BaseFragmentActivity extends Activity {
}
