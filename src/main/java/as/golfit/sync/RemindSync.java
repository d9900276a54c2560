/*
 * Keeps the alarms in RemindDao in step with the band. Each write stores its callback and the
 * alarm in resultCallback and remind, then sends the BLE request. BleResultReceiver commits the
 * stored alarm to RemindDao only when the band replies. Because these are single fields, only the
 * latest request is tracked. The receiver is registered in the constructor through init, and
 * release removes it.
 */
package as.golfit.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import as.baselibray.log.LogUtil;
import as.golfit.R;
import as.golfit.cinterface.BaseBindService;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.dao.impl.RemindDao;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;

import com.blelibrary.data.AlertRemindData;

/**闹钟同步*/
public class RemindSync implements BaseBindService{

	
	

	public RemindSync(Context context,PresentGetBleService service) {
		super();
		this.context = context;
		this.bleService = service;
		remindDao=new RemindDao();
		init();
	}
	
	PS_SynBleResult resultCallback;
	PS_GetFromSqlResult sqlCallback;
	private PresentGetBleService bleService;
	RemindDao remindDao;
	AlertRemindData remind;
	Context context;
	
	public void init(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("ble.33");
		
		//蓝牙无法连接通知
		intentFilter.addAction("com.watch.service.ACTION_GATT_TIMEOUT");
		intentFilter.addAction("com.watch.service.ACTION_GATT_DISCONNECTED");
		
		// receiver is declared at the end, but field initializers run before the constructor body
		// calls init, so it is already set here.
		context.registerReceiver(receiver, intentFilter);
	}
	public void release(){
		context.unregisterReceiver(receiver);
	}
	
	/**同步通过时间获取本地存储的闹钟*/
	public void loadRemindByRange(long startTime,long endTime,PS_GetFromSqlResult callback){
		this.sqlCallback=callback;
		// Keeps the callback for the range load, which runs on its own thread.
		new RemindRangeThread(this,startTime,endTime).start();
	}
	public void addRemind(AlertRemindData d,PS_SynBleResult callback){
		// When canSave refuses, the callback hears at once, no request is sent and no state is
		// stored.
		if(!remindDao.canSave(d)){
			//提示闹钟数量已达上限
			callback.SynBleFail(context.getString(R.string.remind_mostremind));
			return ;
		}
		this.resultCallback=callback;
		remind=d;
		// New alarms start switched on: state 1 and bit 7 set, so week 0x1F becomes 0x9F.
		remind.state=1;
		d.week=d.week|(1<<7);
		bleService.GetBleService().addRemind(remind);
	}

	public void deleteRemind(AlertRemindData d,PS_SynBleResult callback){
		this.resultCallback=callback;
		remind=d;
		bleService.GetBleService().deleteRemind(remind);
	}
	
	public void updateRemind(AlertRemindData d,PS_SynBleResult callback){
		if(!remindDao.canSave(d)){
			//提示闹钟数量已达上限
			callback.SynBleFail(context.getString(R.string.remind_mostremind));
			return ;
		}
		this.resultCallback=callback;
		remind=d;
		LogUtil.log("test123","mRemindData.state:"+remind.state+" d.week:"+d.week );
		bleService.GetBleService().updateRemind(remind);
	}
	
	public void toggleRemind(AlertRemindData d,PS_SynBleResult callback){
		this.resultCallback=callback;
		remind=d;
		LogUtil.log("test123","mRemindData.state11:"+remind.state+" d.week:"+d.week );
		// Flips both flags together: on (1) becomes off (2) with bit 7 cleared, 0x9F to 0x1F; any
		// other state becomes on with bit 7 set.
		if(remind.state==1){
			remind.state=2;
			remind.week=remind.week&(0x7f);
		}else{
			remind.state=1;
			remind.week=remind.week|(1<<7);
		}
		bleService.GetBleService().updateRemind(remind);
	}
	
	/**清除并重新下载所有闹钟数据*/
	public void loadAllRemind(PS_GetFromSqlResult callback){
		this.sqlCallback=callback;
		//直接向手表获取
		bleService.GetBleService().requestAllRemind();
	}
	
	private final BroadcastReceiver receiver=new BleResultReceiver(this);
	
}
