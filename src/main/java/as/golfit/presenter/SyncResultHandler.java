package as.golfit.presenter;

import as.golfit.presentview.PS_SynBleResult;

/** The band's answer to a reminder request: closes the waiting dialog (with the failure message on a failure) and tells the screen. */
class SyncResultHandler implements PS_SynBleResult {
	private final BleSyncPresenter presenter;

	SyncResultHandler(BleSyncPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void SynBleSucess(String message) {
		presenter.progressDialog.hide();
		presenter.callback.SynBleSucess(message);
	}

	@Override
	public void SynBleFail(String message) {
		presenter.progressDialog.show_sucessorFailDiag(1, message);
		presenter.callback.SynBleFail(message);
	}
}
