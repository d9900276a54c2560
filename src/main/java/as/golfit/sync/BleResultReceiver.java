/*
 * Handles Bluetooth broadcasts for the reminder sync held by RemindSync. On a timeout or
 * disconnect, the connection error goes to the result callback, or to the query callback when no
 * result callback is set. For action "ble.33", a single result message confirms an add, modify or
 * delete and applies it to the local reminder store. A list or null payload instead replaces the
 * store with the watch's reminders and passes them to the query callback.
 */
package as.golfit.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import as.baselibray.log.LogUtil;
import as.golfit.R;
import as.golfit.application.AppSyncState;
import as.golfit.application.BindApp;

import com.blelibrary.data.AlertRemindData;
import com.blelibrary.data.BaseResultMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class BleResultReceiver extends BroadcastReceiver{
	final RemindSync remindSync;
	BleResultReceiver(RemindSync pRemindSync){
		remindSync=pRemindSync;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action=intent.getAction();
		// The payload is read before the action is checked. Under "ble.33", its type, not the
		// action, picks the branch.
		Serializable d=intent.getSerializableExtra("data");
		if(action.equals("com.watch.service.ACTION_GATT_TIMEOUT")||action.equals("com.watch.service.ACTION_GATT_DISCONNECTED")){
			//蓝牙无法连接
			if(remindSync.resultCallback!=null){
				remindSync.resultCallback.SynBleFail(remindSync.context.getString(R.string.dialog_connect_error));
			}else if(remindSync.sqlCallback!=null){
				remindSync.sqlCallback.getFail(remindSync.context.getString(R.string.dialog_connect_error));
			}
		}else{
			if(action.equals("ble.33")){
				if(d instanceof BaseResultMessage){
					//调用添加接口的反回
					boolean sucess = false;
					LogUtil.log("logdel", "((BaseResultMessage) d).result:"+((BaseResultMessage) d).result+" :"+((BaseResultMessage) d).type);
					// Only result 0 counts as success. Type 0 is add, 1 is modify and 2 is delete,
					// and any other type does nothing.
					if(((BaseResultMessage) d).result==0){
						sucess=true;
					}
					if(sucess){
						if(((BaseResultMessage) d).type==0){
							//添加操作
							remindSync.remind.id=remindSync.remindDao.findByDevice(BindApp.getBindDevice().deviceName).size();
							remindSync.remindDao.add(remindSync.remind);
							AppSyncState.getInstance().setNeedSync(true);//要同步到手表
							remindSync.resultCallback.SynBleSucess("add");
						}else if(((BaseResultMessage) d).type==1){
							//修改操作
							remindSync.remindDao.update(remindSync.remind);
							Log.v("logdel", "mRemindData:"+remindSync.remind.state);
							remindSync.resultCallback.SynBleSucess("modify");
						}else if(((BaseResultMessage) d).type==2){
							//删除
							remindSync.remindDao.delete(remindSync.remind);
							
							AppSyncState.getInstance().setNeedSync(true);//要同步到手表
							remindSync.resultCallback.SynBleSucess("del");
						}
					}else{

						LogUtil.log("test", "dddddddddddddddddddddd");
						remindSync.resultCallback.SynBleFail(remindSync.context.getString(R.string.dialog_fail));
					}
				}else if(d instanceof List){
					// An empty list, like a null payload below, clears the store and returns an
					// empty list. The sync flag is cleared because the store now matches the
					// watch.
					if(((List) d).size()==0){
						remindSync.remindDao.clear();
						List<AlertRemindData> data=new ArrayList<AlertRemindData>();
						if(remindSync.sqlCallback!=null){
							remindSync.sqlCallback.getSucess(data);
						}else{
							LogUtil.log("test123","mPS_GetFromSqlResult==null");
						}
						AppSyncState.getInstance().setNeedSync(false);
					}else if(((List) d).get(0) instanceof AlertRemindData){
						remindSync.remindDao.clear();
						//清除重新添加
						for(AlertRemindData s : (List<AlertRemindData>)d){
							// The index is lowered by one before storing, so index 1 becomes 0.
							// Bit 7 of week sets the state: week 0x81 gives state 1 and week 0x01
							// gives state 2.
							s.index--;
							//更新本地状态
							if((s.week& (1<<7))>0){
								s.state=1;//开启
							}else{
								s.state=2;
							}
							remindSync.remindDao.add(s);
						}
						AppSyncState.getInstance().setNeedSync(false);
						if(remindSync.sqlCallback!=null){
							remindSync.sqlCallback.getSucess((List<AlertRemindData>)d);
						}
					}
				}else if(d==null){
					//清除重新下载
					remindSync.remindDao.clear();
					List<AlertRemindData> data=new ArrayList<AlertRemindData>();
					if(remindSync.sqlCallback!=null){
						LogUtil.log("test123","mPS_GetFromSqlResult=null");
						remindSync.sqlCallback.getSucess(data);
					}else{
						LogUtil.log("test123","mPS_GetFromSqlResult==null");
					}
					AppSyncState.getInstance().setNeedSync(false);
				}
			}
		}
	}
	
}
