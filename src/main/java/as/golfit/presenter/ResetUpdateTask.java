package as.golfit.presenter;

/** A while after the OTA: closes the update dialog and tells the screen the update is done. */
class ResetUpdateTask implements Runnable {
	final OtaUpdateCallback callback;
	ResetUpdateTask(OtaUpdateCallback pCallback){
		callback=pCallback;
	}
	@Override
	public void run() {
		FirmwareUpdater owner=callback.owner;
		owner.progress=0;
		owner.progressDialog.closeProgressDiag();
		owner.view.Cb_FinishUpdate(2, null);
	}
}
