package as.golfit.sync;

import android.os.Handler;
import android.os.Looper;

import as.golfit.dao.impl.RemindDao;
import as.golfit.presentview.PS_GetFromSqlResult;

import com.blelibrary.data.AlertRemindData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bound band's stored reminders off the main thread and hands them to the waiting
 * callback on it. Only reminders whose time of day lies in startTime..endTime (minutes) are kept;
 * endTime 0 keeps all.
 */
class RemindRangeThread extends Thread {
	private final RemindSync remindSync;
	private final long startTime;
	private final long endTime;

	RemindRangeThread(RemindSync remindSync, long startTime, long endTime) {
		this.remindSync = remindSync;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void run() {
		final List<AlertRemindData> list = new ArrayList<AlertRemindData>();
		for (AlertRemindData d : remindSync.remindDao.findByDevice(RemindDao.device())) {
			if (endTime == 0 || (d.time >= startTime && d.time <= endTime))
				list.add(d);
		}
		final PS_GetFromSqlResult callback = remindSync.sqlCallback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.getSucess(list);
			}
		});
	}
}
