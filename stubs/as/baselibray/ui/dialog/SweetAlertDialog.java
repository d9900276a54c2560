// Stand-in for the as.baselibray UI library: a plain AlertDialog whose buttons report the dialog to
// an OnSweetClickListener.
package as.baselibray.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SweetAlertDialog extends AlertDialog {

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog dialog);
	}

	SweetAlertDialog(Context context) {
		super(context);
	}

	/** A button that closes the dialog after calling listener, if any, with this dialog. */
	void addButton(int which, CharSequence text, final OnSweetClickListener listener) {
		setButton(which, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				if (listener != null) {
					listener.onClick(SweetAlertDialog.this);
				}
			}
		});
	}
}
