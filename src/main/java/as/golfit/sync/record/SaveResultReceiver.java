/*
 * Handles band replies for SyncManager. A GATT timeout or disconnect reports a connect error if a
 * callback is set. On "ble.97", a BaseResultMessage with result 0 saves the owner's data under the
 * bound device's name and then reports success; any other result reports failure.
 */
package as.golfit.sync.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import as.golfit.R;
import as.golfit.application.BindApp;

import com.blelibrary.data.BaseResultMessage;

import java.io.Serializable;

class SaveResultReceiver extends BroadcastReceiver{
	final SyncManager owner;
	SaveResultReceiver(SyncManager pOwner){
		owner=pOwner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action=intent.getAction();
		Serializable d=intent.getSerializableExtra("data");
		if(action.equals("com.watch.service.ACTION_GATT_TIMEOUT")||action.equals("com.watch.service.ACTION_GATT_DISCONNECTED")){
			//蓝牙无法连接
			if(owner.callback!=null){
				owner.callback.SynBleFail(owner.context.getString(R.string.dialog_connect_error));
			}
		}else{
			if(action.equals("ble.97")){
				if(d instanceof BaseResultMessage){
					boolean sucess = false;
					if(((BaseResultMessage) d).result==0){
						sucess=true;
					}
					if(sucess){
						///将手表数据转存到本地
						owner.dao.save(owner.data,BindApp.getBindDevice().deviceName);
						owner.callback.SynBleSucess("");
					}else{
						owner.callback.SynBleFail("");
					}
				}
			}
		}
	}
	
}
