/*
 * Sends alarm (remind) changes from the UI to the band through a RemindSync and loads stored
 * alarms back for the view. The constructor builds the RemindSync, which registers its broadcast
 * receiver at once, so release must be called when the presenter is done. Each save shows a wait
 * dialog and passes resultCallback, a SyncResultHandler bound to this presenter, as the listener
 * for the band's reply. The show... methods put up failure dialogs on the same progress dialog.
 */
package as.golfit.presenter;

import android.content.Context;

import as.baselibray.log.LogUtil;
import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.sync.RemindSync;

import com.blelibrary.data.AlertRemindData;

/**
 * 闹钟同步MVP P
 * */
public class BleSyncPresenter implements BaseBindService{
	public BleSyncPresenter(Context context,PresentGetBleService service,PS_SynBleResult callback){
		this.context=context;
		this.callback=callback;
		remindSync=new RemindSync(this.context,service);
		init();
		progressDialog=new MyProgressdialog(this.context);
	}
	
	public void init(){
		
	}// 初始化代码;
	/**
	 * Unregisters the receiver RemindSync registered at construction; RemindSync.release
	 * unregisters without a check, so call this once.
	 */
	public void release(){
		if(remindSync!=null){
			remindSync.release();
		}
	};// 卸载代码
	
	Context context;
	PS_SynBleResult callback;
	private RemindSync remindSync;
	MyProgressdialog progressDialog;
	/**
	 * Listener handed to every RemindSync write.
	 */
	private PS_SynBleResult resultCallback=new SyncResultHandler(this);
	
	public void loadRemind(long startTime,long endTime,PS_GetFromSqlResult result){
		remindSync.loadRemindByRange(startTime, endTime, result);
	}
	
	/**
	 * The type code picks the request: 0 add, 1 update, 2 toggle on/off, 3 delete.
	 */
	public void saveRemind(int type,AlertRemindData data){
		LogUtil.log("logde", "save:"+data.week+" "+data.index+" "+data.time);
		progressDialog.ShowProgressDiag(context.getString(R.string.remind_waitforbandupdate));
		if(type==0){
			remindSync.addRemind(data, resultCallback);
		}else if(type==1){
			remindSync.updateRemind(data, resultCallback);
		}else if(type==2){
			remindSync.toggleRemind(data, resultCallback);
		}else if(type==3){
			remindSync.deleteRemind(data, resultCallback);
		}
	}

	/**
	 * The first argument 1 goes with failure texts here and elsewhere, while 0 goes with success
	 * texts.
	 */
	public void showErrorDialog(){
		progressDialog.show_sucessorFailDiag(1, context.getString(R.string.dialog_error));
	}
	public void showAlarmLimitTip(){
		progressDialog.show_sucessorFailDiag(1,context.getString(R.string.remind_mostremind));
	}
	public void showFailDialog(){
		progressDialog.show_sucessorFailDiag(1,context.getString(R.string.dialog_fail));
	}
	public void loadAllRemind(PS_GetFromSqlResult result){
		remindSync.loadAllRemind(result);
	}
	
}
