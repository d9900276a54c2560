/*
 * Plain AppCompat screen that only shows the frame_mainview layout; it binds no service and holds
 * no state.
 */
package as.golfit.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import as.golfit.R;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_mainview);
	}
}
