package as.golfit.presenter;

import android.content.DialogInterface;

import as.golfit.R;

/**
 * Reads the run value from the most recent number dialog. Empty text is ignored, and zero is not
 * sent.
 */
class CountInputListener implements DialogInterface.OnClickListener {
    final BodyInfoPresenter presenter;

    CountInputListener(BodyInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tem = this.presenter.inputField.getText().toString();
        if (tem.length() == 0)
            return;
        this.presenter.secondInputValue = Integer.valueOf(tem).intValue();
        if (this.presenter.secondInputValue != 0) {
            this.presenter.progressDialog.ShowProgressDiag(this.presenter.context
                    .getString(R.string.ble_sending));
            this.presenter.measureManager.sendRunValue(this.presenter.secondInputValue);
        }
    }
}
