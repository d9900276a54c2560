package as.golfit.presenter;

import android.os.Handler;
import android.os.Message;

/** On the UI thread: 4096 the OTA progress to the screen, 4097 a message that ends the update, 4098 the downloaded firmware file to send. */
class UpdateHandler extends Handler{
	final FirmwareUpdater owner;
	UpdateHandler(FirmwareUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4096:
			owner.view.ProgressCb(2, owner.progress);
			break;
		case 4097:
			owner.progressDialog.show_sucessorFailDiag(1, (String)msg.obj);
			break;
		case 4098:
			owner.flashFirmware((String)msg.obj);
			break;
		default:
			break;
		}
	}
}
