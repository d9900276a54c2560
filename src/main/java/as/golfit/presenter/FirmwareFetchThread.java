/*
 * Fetches the firmware info file from the update server on a background thread and reports the
 * outcome. A non-negative download result sends the fetched file names to the UI thread through a
 * FirmwareUrlTask. A result of -10 posts a "no update" text, and any other negative result posts a
 * download error text, both as message 4097 to the owner's handler. The owner's context must be an
 * Activity, and its downloader must already exist; downloadFirmwareInfo creates it before starting
 * this thread.
 */
package as.golfit.presenter;

import android.app.Activity;
import android.os.Message;

import as.baselibray.log.LogUtil;
import as.golfit.R;
import as.golfit.config.Config;

class FirmwareFetchThread extends Thread{
	final FirmwareUpdater owner;
	FirmwareFetchThread(FirmwareUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void run() {
		super.run();
		// Filled in by download; only the first slot is read here.
		String[] filename=new String[2];
		int update = owner.downloader.download(Config.updateServer(owner.context)+"g01_firm.json",
				0, filename, true);
		LogUtil.log("test","filename[0]"+filename[0]);
		if(update >= 0){
			Activity context=(Activity) owner.context;
			context.runOnUiThread(new FirmwareUrlTask(this,filename));
		}else if(update==-10){
			Message m=Message.obtain();
			m.what=4097;
			m.obj=owner.context.getString(R.string.dialog_noupdate);
			owner.handler.sendMessage(m);
		}else{
			Message m=Message.obtain();
			m.what=4097;
			m.obj=owner.context.getString(R.string.dialog_download_error);
			owner.handler.sendMessage(m);
		}
	}
}
