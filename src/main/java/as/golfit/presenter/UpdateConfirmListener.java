/*
 * The confirm click shows the working dialog on the UI thread and starts a thread that runs the
 * download. The result goes back to the owner's handler as a message: 4098 carries the local file
 * path, and 4097 carries the error text.
 */
package as.golfit.presenter;

import android.os.Message;

import as.baselibray.ui.dialog.SweetAlertDialog;
import as.golfit.R;

/** The user agreed to update: downloads the firmware file, then sends it to the band. */
class UpdateConfirmListener implements SweetAlertDialog.OnSweetClickListener,Runnable {
	final FirmwareUpdater owner;
	final String firmwareUrl;
	UpdateConfirmListener(FirmwareUpdater pOwner,String pFirmwareUrl){
		owner=pOwner;
		firmwareUrl=pFirmwareUrl;
	}
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		owner.progressDialog.ShowProgressDiag(owner.context.getString(R.string.dialog_work_c));
		new Thread(this).start();
	}
	@Override
	public void run() {
		String[] filename=new String[2];
		Message m=Message.obtain();
		// download returns the number of bytes saved, or a negative code (-10 when there is no
		// file, -1 on failure), so an empty file still counts as a success.
		if(owner.downloader.download(firmwareUrl, 0, filename, true)>=0){
			m.what=4098;
			m.obj=filename[0];
		}else{
			m.what=4097;
			m.obj=owner.context.getString(R.string.dialog_download_error);
		}
		owner.handler.sendMessage(m);
	}
}
