/*
 * Checks for and flashes new firmware on the bound band. checkFirmware stores the band's address
 * and name, sets pendingCheck and asks the band for its version. FirmwareReceiver then records the
 * version and calls downloadFirmwareInfo, which starts a FirmwareFetchThread. onFirmwareChecked
 * asks the user to confirm, and flashFirmware starts the OTA transfer, with OtaUpdateCallback
 * reporting progress and errors. The package-private fields are state shared with these helper
 * classes. The receiver is registered in the constructor and must be removed with
 * unregisterReceiver.
 */
package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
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

public class FirmwareUpdater {
	static final String TAG=FirmwareUpdater.class.getSimpleName();
	private String deviceAddress;
	private String firmwareFileName;
	public FirmwareUpdater(Context context,BluetoothLeService bleService,PresentCbToView pView) {
		super();
		this.context = context;
		this.progressDialog=new MyProgressdialog(this.context);
		this.bleService = bleService;
		settingsDao=new DeviceDao();
		this.view=pView;
		registerReceiver();
	}

	Context context;
	BluetoothLeService bleService;
	private DeviceDao settingsDao;
	MyProgressdialog progressDialog;
	public void registerReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("ble.1");
		//蓝牙无法连接通知
		intentFilter.addAction("com.watch.service.ACTION_GATT_TIMEOUT");
		// receiver is declared further down, but Java runs field initializers before the
		// constructor body, so it is already set when the constructor calls this method.
		context.registerReceiver(receiver, intentFilter);
	}
	public void unregisterReceiver(){
		context.unregisterReceiver(receiver);
	}
	/**
	 * OTA progress percentage written by OtaUpdateCallback; onSuccess sets it to 100.
	 */
	int progress=0;
	/**
	 * -1 until a BandVersion reply arrives.
	 */
	int firmwareVersion=-1;
	boolean pendingCheck=false;
	
	/**
	 * Uses the address and file name stored by checkFirmware, so it must only run after a check on
	 * the bound device.
	 */
	final void flashFirmware(String firmwarePath){
		File file=new File(firmwarePath);
		progressDialog.ShowProgressDiag_context(context.getString(R.string.firm_ota_flash));
		bleService.startOtaUpdate(deviceAddress, firmwareFileName, file, otaCallback);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * creates this updater.
	 */
	Handler handler=new UpdateHandler(this);
	private final BroadcastReceiver receiver=new FirmwareReceiver(this);

	FileDownloader downloader;
	PresentCbToView view;
	private OTAListener otaCallback=new OtaUpdateCallback(this);

	/**
	 * Closes the wait dialog first. When an update is needed, the confirm dialog's listener keeps
	 * firmwarePath for the flash, and Cancel has no listener.
	 */
	final void onFirmwareChecked(boolean needUpdate,String firmwarePath){
		progressDialog.closeProgressDiag();
		if(needUpdate){
			//确认升级的对话框
			progressDialog.show_Ask(context.getString(R.string.dialog_title_alert), context.getString(R.string.firm_update_mask),
					new UpdateConfirmListener(this,firmwarePath), context.getString(R.string.btn_cancel),null);
		}else{
			progressDialog.show_sucessorFailDiag(0, context.getString(R.string.firm_noupdate));
		}
	}
	
	/**
	 * The downloader is created once and then reused by each FirmwareFetchThread.
	 */
	final void downloadFirmwareInfo(){
		if(downloader==null){
			downloader=new FileDownloader(context);
		}
		new FirmwareFetchThread(this).start();
	}
	public void checkFirmware(){
		if(progressDialog!=null){
			progressDialog.ShowProgressDiag(context.getString(R.string.dialog_work_c));
		}
		// With no bound device, a dialog replaces the wait dialog and no version request is sent.
		if(BindApp.getBindDevice()==null){
			progressDialog.show_sucessorFailDiag(0, context.getString(R.string.no_bind_abandlock));
		}else{
			pendingCheck=true;
			deviceAddress=BindApp.getBindDevice().deviceAddress;
			firmwareFileName=BindApp.getBindDevice().deviceName;
			bleService.requestVersion();
		}
	}
}
