/*
 * Handles the broadcasts FirmwareUpdater registers for. A GATT timeout shows a "cannot connect"
 * failure. A "ble.1" broadcast carrying a BandVersion stores the version on the owner, on the
 * bound device and through DeviceDao, then refreshes the view.
 */
package as.golfit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import as.baselibray.log.LogUtil;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.impl.DeviceDao;

import com.blelibrary.data.BandVersion;

import java.io.Serializable;

class FirmwareReceiver extends BroadcastReceiver{
	final FirmwareUpdater owner;
	FirmwareReceiver(FirmwareUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action=intent.getAction();
		if(action.equals("com.watch.service.ACTION_GATT_TIMEOUT")){
			//蓝牙无法连接
			owner.progressDialog.show_sucessorFailDiag(1, owner.context.getString(R.string.firm_cannotconnect));
		}else if(action.equals("ble.1")){
			Serializable d=intent.getSerializableExtra("data");
			if(d instanceof BandVersion){
				BandVersion ver=(BandVersion)d;
				// The version string becomes an int ten times its value, truncated; for example
				// "1.5" gives 15.
				owner.firmwareVersion = (int)(Float.parseFloat(ver.version)*10);
				LogUtil.log("logdel","firmversion:"+owner.firmwareVersion);
				BindApp.getBindDevice().firmwareVersion = owner.firmwareVersion;
				new DeviceDao().setValue(0, owner.firmwareVersion);
				owner.view.UpdateView(0, "");

				// Only a reply to checkFirmware goes on to the download. After a flash,
				// OtaUpdateCallback clears pendingCheck before it asks for the version, so that
				// reply only updates the stored version.
				if(owner.pendingCheck){
					owner.downloadFirmwareInfo();
				}
			}
		}
	}
	
}
