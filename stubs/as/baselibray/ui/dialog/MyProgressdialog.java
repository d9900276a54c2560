// Stand-in for the as.baselibray UI library: one dialog at a time for an operation, a progress
// spinner, then its result or a question. Each new dialog replaces the one shown before.
package as.baselibray.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyProgressdialog {
	private final Context context;
	private Dialog current;

	public MyProgressdialog(Context context) {
		this.context = context;
	}

	public void ShowProgressDiag(String message) {
		if (current instanceof ProgressDialog && current.isShowing()) {
			((ProgressDialog) current).setMessage(message);
			return;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		replace(dialog);
	}

	public void ShowProgressDiag_context(String message) {
		ShowProgressDiag(message);
	}

	public void closeProgressDiag() {
		if (current instanceof ProgressDialog) {
			hide();
		}
	}

	/** Closes whichever dialog is shown. */
	public void hide() {
		if (current != null) {
			current.dismiss();
			current = null;
		}
	}

	/** kind 0 tells of success, 1 of failure. */
	public void show_sucessorFailDiag(int kind, String message) {
		SweetAlertDialog dialog = new SweetAlertDialog(context);
		dialog.setIcon(kind == 0 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		dialog.setMessage(message);
		dialog.addButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), null);
		replace(dialog);
	}

	public void show_Ask(String title, String message, SweetAlertDialog.OnSweetClickListener confirm,
			String cancelText, SweetAlertDialog.OnSweetClickListener cancel) {
		SweetAlertDialog dialog = new SweetAlertDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.addButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), confirm);
		dialog.addButton(DialogInterface.BUTTON_NEGATIVE, cancelText, cancel);
		replace(dialog);
	}

	private void replace(Dialog dialog) {
		hide();
		current = dialog;
		dialog.show();
	}
}
