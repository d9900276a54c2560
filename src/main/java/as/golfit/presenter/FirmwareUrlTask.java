package as.golfit.presenter;

import as.golfit.R;
import as.golfit.config.Config;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

/** On the UI thread: reads the firmware description ({"version": "1.5", "file": name on the server})
 * and asks to update when its version is newer than the band's. */
class FirmwareUrlTask implements Runnable {
	final FirmwareFetchThread thread;
	final String[] filename;
	FirmwareUrlTask(FirmwareFetchThread pThread,String[] pFilename){
		thread=pThread;
		filename=pFilename;
	}
	@Override
	public void run() {
		FirmwareUpdater owner=thread.owner;
		try {
			Scanner in=new Scanner(new File(filename[0]),"UTF-8");
			JSONObject info=new JSONObject(in.useDelimiter("\\A").next());
			in.close();
			int version=(int)(Float.parseFloat(info.getString("version"))*10);
			owner.onFirmwareChecked(version>owner.firmwareVersion, Config.updateServer(owner.context)+info.getString("file"));
		} catch (Exception e) {
			owner.progressDialog.show_sucessorFailDiag(1, owner.context.getString(R.string.dialog_download_error));
		}
	}
}
