package as.golfit.presenter;

import android.os.Message;

import com.blelibrary.callback.OTAListener;

/** The map transfer to the band, handed to MapProgressHandler: 1004 started, 1000 bytes sent, 4099 done, 4101 the band's error. */
class MapCallback implements OTAListener {
	final MapUpdater owner;
	MapCallback(MapUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void onSuccess() {
		owner.handler.sendEmptyMessage(4099);
	}

	@Override
	public void onStateChanged(int state) {
		owner.handler.sendEmptyMessage(1004);
	}

	@Override
	public void onProgress(Object v) {
		if(v instanceof Integer){
			owner.handler.obtainMessage(1000, owner.totalBytes*(Integer)v/100).sendToTarget();
		}
	}

	@Override
	public void onError(int errorCode) {
		Message m=owner.handler.obtainMessage(4101);
		m.arg1=errorCode;
		m.sendToTarget();
	}
}
