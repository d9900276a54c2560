/*
 * Starts a record sync through SyncManager behind a wait dialog, with SyncResultCallback turning
 * the result into a dialog. release must be called to let SyncManager clean up.
 */
package as.golfit.presenter;

import android.content.Context;

import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.sync.record.SyncManager;

import com.blelibrary.data.Syncing;

/**同步接口的辅助类*/
public class SyncPresenter {
	Context context;
	MyProgressdialog progressDialog;
	private SyncManager syncManager;
	public SyncPresenter(Context context,PresentGetBleService service){
		this.context=context;
		this.progressDialog=new MyProgressdialog(this.context);
		syncManager=new SyncManager(context,service);
	}
	
	/**
	 * Listener passed with every sync request.
	 */
	private PS_SynBleResult resultCallback=new SyncResultCallback(this);
	
	public void release(){
		syncManager.release();
	}
	
	public Syncing getSyncState(){
		return syncManager.getSyncState();
	}
	
	/**开始同步*/
	public void startSync(int kind,int startTime,int endTime){
		progressDialog.ShowProgressDiag(context.getString(R.string.sync_waitforsyn));
		// Equal start and end times show "no need to sync" and never reach SyncManager; for
		// example startSync(k, 100, 100) sends nothing.
		if(startTime==endTime){
			progressDialog.show_sucessorFailDiag(1,context.getString(R.string.sync_noneedsyn));
		}else{
			syncManager.sync(kind, startTime, endTime, resultCallback);	
		}
	}
}
