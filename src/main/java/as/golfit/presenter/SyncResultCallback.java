/*
 * Shows a success or failure dialog on the owner's progress dialog when a sync ends, and ignores
 * the text it is given.
 */
package as.golfit.presenter;

import as.golfit.R;
import as.golfit.presentview.PS_SynBleResult;

class SyncResultCallback implements PS_SynBleResult {
	final SyncPresenter owner;
	SyncResultCallback(SyncPresenter pOwner){
		owner=pOwner;
	}
	@Override
	public void SynBleSucess(String loadData) {
		//同步完成通知view层
		owner.progressDialog.show_sucessorFailDiag(0, owner.context.getString(R.string.sync_done));
	}
	@Override
	public void SynBleFail(String error) {
		owner.progressDialog.show_sucessorFailDiag(1, owner.context.getString(R.string.dialog_operate_fail));	
	}
}
