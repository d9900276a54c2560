/*
 * Applies the whole-number height typed into the presenter's current number dialog and echoes the
 * raw text to view slot 2 with the cm or inch label chosen by unitSystem.
 */
package as.golfit.presenter;

import android.content.DialogInterface;

import as.golfit.R;

class HeightValueListener implements DialogInterface.OnClickListener {
    final BodyInfoPresenter presenter;

    HeightValueListener(BodyInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tem = this.presenter.inputField.getText().toString();
        // Empty or non-integer text makes the parse throw NumberFormatException before the view is
        // updated.
        this.presenter.setHeightFromText(tem);
        if (this.presenter.unitSystem == 0) {
            this.presenter.viewCallback.UpdateView(2, tem
                    + this.presenter.context.getString(R.string.set_cm));
        } else {
            this.presenter.viewCallback.UpdateView(2, tem
                    + this.presenter.context.getString(R.string.set_inch));
        }
    }
}
