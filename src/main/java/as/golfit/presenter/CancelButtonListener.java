package as.golfit.presenter;

import android.content.DialogInterface;

/** The cancel button of the map transfer dialog: closes it. */
class CancelButtonListener implements DialogInterface.OnClickListener {
	final MapUpdater owner;
	CancelButtonListener(MapUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dismissProgress();
	}
}
