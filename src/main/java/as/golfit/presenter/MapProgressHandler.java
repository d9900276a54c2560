/*
 * Runs on a Handler's looper and turns message codes into dialog changes on the owning MapUpdater.
 * 1004 swaps the loading dialog for a progress dialog, and 1000 advances that dialog. Codes 4097
 * to 4101 show result dialogs, and the last three first dismiss the progress dialog.
 */
package as.golfit.presenter;

import android.os.Handler;
import android.os.Message;

import as.golfit.R;

class MapProgressHandler extends Handler{
	final MapUpdater owner;
	MapProgressHandler(MapUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1004:// 显示传输进度框
			owner.loadingDialog.closeProgressDiag();
			owner.showProgress(owner.context.getString(R.string.firm_courseupdate),0);
			break;
		case 1000:// 进度显示
			// msg.obj must hold an Integer for code 1000, or the cast throws.
			int curBytes = (Integer) msg.obj;
			if(owner.downloadDialog!=null&&curBytes>0){
				// The count is divided by 1000, so 250000 sets progress 250. Counts of zero or
				// less, or a missing dialog, leave the progress unchanged.
				owner.downloadDialog.setProgress(curBytes/1000);
			}
			break;
		case 1001:// 错误
			String errorText="错误："+(Integer)msg.obj;
			break;
		case 1002:
			String objText=(String)msg.obj;
			break;
		case 4097:
			owner.loadingDialog.show_sucessorFailDiag(1, owner.context.getString(R.string.dialog_download_error));
			break;
		case 4098:
			owner.loadingDialog.show_sucessorFailDiag(1, owner.context.getString(R.string.firm_mapdownloaded));
			break;
		case 4099:
			owner.dismissProgress();
			owner.loadingDialog.show_sucessorFailDiag(0, "ok");
			break;
		case 4100:
			owner.dismissProgress();
			owner.loadingDialog.show_sucessorFailDiag(1, "OTAUpdateFail");
			break;
		case 4101:
			owner.dismissProgress();
			owner.loadingDialog.show_sucessorFailDiag(1, "error :"+msg.arg1);
			break;
		default:
			break;
		}
	}
	
	
}
