package as.golfit.presenter;

import android.content.DialogInterface;

/** The map transfer dialog was cancelled (back): drops it. */
class CancelListener implements DialogInterface.OnCancelListener {
	final MapUpdater owner;
	CancelListener(MapUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissProgress();
	}
}
