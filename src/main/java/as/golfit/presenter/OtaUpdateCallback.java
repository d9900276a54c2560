/*
 * Receives over-the-air update events and reports them through the owning FirmwareUpdater.
 * Progress is stored in its progress field and announced to its handler as message 4096. On
 * success it also requests the device version and posts a reset task one second later. Errors
 * become a failure dialog text.
 */
package as.golfit.presenter;

import android.util.Log;

import com.blelibrary.callback.OTAListener;

class OtaUpdateCallback implements OTAListener {
	final FirmwareUpdater owner;
	OtaUpdateCallback(FirmwareUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void onSuccess() {
		owner.progress=100;
		owner.handler.sendEmptyMessage(4096);
		owner.pendingCheck=false;
		owner.bleService.requestVersion();
		
		owner.handler.postDelayed(new ResetUpdateTask(this),1000);
		
		Log.v(FirmwareUpdater.TAG, "OTAUpdateSuccess:");
	}

	
	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onProgress(Object v) {
		if(v instanceof Integer){
			owner.progress=(Integer) v;
			owner.handler.sendEmptyMessage(4096);
		}
	}

	@Override
	public void onError(int errorCode) {
		Log.v(FirmwareUpdater.TAG, "OTAUpdateError:"+errorCode); 
		String mask=owner.context.getString(as.golfit.R.string.dialog_operate_fail);
		// -3 selects the low-power text, and -4 and -7 both select the file-check text. Any other
		// code keeps the generic failure text.
		if(errorCode==-3){
			mask=owner.context.getString(as.golfit.R.string.firm_lowpower);
		}else if(errorCode==-4){
			mask=owner.context.getString(as.golfit.R.string.ota_message_check_file_error);
		}else if(errorCode==-7){
			mask=owner.context.getString(as.golfit.R.string.ota_message_check_file_error);
		}
		owner.progressDialog.show_sucessorFailDiag(1,mask);
	}
}
