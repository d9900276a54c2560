/*
 * On confirmation, shows a "sending to band" dialog and hands the kept map path to
 * MapUpdater.sendMapFile, which at once shows its own progress text.
 */
package as.golfit.presenter;

import as.baselibray.ui.dialog.SweetAlertDialog;
import as.golfit.R;

class StartDownloadListener implements SweetAlertDialog.OnSweetClickListener {
	final MapUpdater owner;
	final String mapFilePath;
	StartDownloadListener(MapUpdater pOwner,String pMapFilePath){
		owner=pOwner;
		mapFilePath=pMapFilePath;
	}
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		//发送地图文件到手环
		owner.loadingDialog.ShowProgressDiag(owner.context.getString(R.string.firm_mapsendtoband));
		owner.sendMapFile(mapFilePath);
	}
}
