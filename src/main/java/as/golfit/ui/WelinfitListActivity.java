package as.golfit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import as.golfit.application.BindApp;

/** The launcher: a bound band or a skipped binding opens the golf screen, else the pairing screen. */
public class WelinfitListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BindApp.getBindDevice() != null || BindApp.isBindSkipped())
			startActivity(new Intent(this, MainGolfActivity.class));
		else
			startActivity(new Intent(this, ActivityBleBand.class));
		finish();
	}
}
