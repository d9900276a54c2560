/*
 * Sends a course map to the bound band. checkAndDownload needs a bound device with stored firmware
 * above 13, keeps its address and name, and starts a MapDownloadThread. onConfirmResult asks the
 * user, and its StartDownloadListener calls sendMapFile, which starts the BLE transfer with a
 * MapCallback. MapProgressHandler then drives the dialogs, and showProgress and dismissProgress
 * manage the horizontal byte progress dialog.
 */
package as.golfit.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.download.FileDownloader;
import as.golfit.presentview.PresentCbToView;

import com.blelibrary.callback.OTAListener;
import com.blelibrary.service.BluetoothLeService;

import java.io.File;

public class MapUpdater {
	static final String TAG=MapUpdater.class.getSimpleName();
	private String address;
	private String mapFileName;
	public MapUpdater(Context context,BluetoothLeService bleService,PresentCbToView view) {
		super();
		this.context = context;
		this.loadingDialog=new MyProgressdialog(this.context);
		this.bleService = bleService;
		dao=new DeviceDao();
		this.view=view;
	}

	Context context;
	BluetoothLeService bleService;
	private DeviceDao dao;
	MyProgressdialog loadingDialog;
	private PresentCbToView view;
	
	final void sendMapFile(String mapFilePath){
		File file=new File(mapFilePath);
		loadingDialog.ShowProgressDiag(context.getString(R.string.firm_courseupdate));
		// Passes the BLE service itself as the last argument along with the stored address and
		// name.
		bleService.startMapUpdate(address, mapFileName, file, otaCallback,bleService);
	}

	/**
	 * Closes the wait dialog; on a yes, the confirm dialog's listener keeps mapFilePath for
	 * sendMapFile.
	 */
	void onConfirmResult(boolean needDownload,String mapFilePath){
		loadingDialog.closeProgressDiag();
		if(needDownload){
			//确认升级的对话框
			loadingDialog.show_Ask(context.getString(R.string.dialog_title_alert), context.getString(R.string.firm_update_mask),
					new StartDownloadListener(this,mapFilePath), context.getString(R.string.btn_cancel),null);
		}else{
			loadingDialog.show_sucessorFailDiag(0, context.getString(R.string.firm_noupdate));
		}
	}
	/**
	 * The downloader is created once and then reused by each MapDownloadThread.
	 */
	private void startDownloadThread(){
		if(downloader==null){
			downloader=new FileDownloader(context);
		}
		new MapDownloadThread(this).start();
	}
	public void checkAndDownload(){
		if(loadingDialog!=null){
			loadingDialog.ShowProgressDiag(context.getString(R.string.dialog_work_c));
		}
		if(BindApp.getBindDevice()==null){
			loadingDialog.show_sucessorFailDiag(0, context.getString(R.string.no_bind_abandlock));
		}else{
			// firmwareVersion is stored as ten times the band's version, so 13 stands for 1.3; for
			// example 15 passes and 13 is refused.
			if(BindApp.getBindDevice().firmwareVersion<=13){
				loadingDialog.show_sucessorFailDiag(0, "PLEASE UPDATE FIRMWARE BEFORE COURSE MAP UPDATE");
			}else{
				address=BindApp.getBindDevice().deviceAddress;
				mapFileName=BindApp.getBindDevice().deviceName;
				startDownloadThread();	
			}
		}
	}
	/**
	 * Total size in bytes. showProgress reads it only when it builds the dialog, as
	 * totalBytes/1000, so a later change does not resize an open dialog.
	 */
	int totalBytes=0;
	Handler handler=new MapProgressHandler(this);
	FileDownloader downloader;
	ProgressDialog downloadDialog;
	private OTAListener otaCallback=new MapCallback(this);
	/**
	 * Reuses an open dialog or makes a new one. cancelBtn 1 adds a cancel button, and any other
	 * value adds none.
	 */
	void showProgress(String title,int cancelBtn){
 		if(downloadDialog==null){
 			downloadDialog=new ProgressDialog(context);
 		}
 		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
 		downloadDialog.setMessage(title);// 设置提示信息
 		downloadDialog.setIcon(android.R.drawable.ic_dialog_map);
 		downloadDialog.setMax(totalBytes/1000);
 		downloadDialog.setProgressNumberFormat("%d kb/%d kb");
 		if(cancelBtn==1){
 			downloadDialog.setButton("取消", new CancelButtonListener(this));
 		}
 		downloadDialog.setIndeterminate(false);// 设置进度条是否为不明确
 		downloadDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
 		downloadDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
 		downloadDialog.show();
 		// The cancel listener is attached after show on every call.
 		downloadDialog.setOnCancelListener(new CancelListener(this));
 	}
	/**
	 * Clearing the field makes the next showProgress build a fresh dialog and stops progress
	 * updates from reaching a dismissed one.
	 */
	final void dismissProgress() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}
}
