/*
 * Reports the result of a MeasureManager send on the presenter's progress dialog, passing kind 0
 * with the success text and kind 1 with the failure text; the message argument is not displayed.
 */
package as.golfit.presenter;

import as.golfit.R;
import as.golfit.presentview.PS_SynBleResult;

class SendResultCallback implements PS_SynBleResult {
    final BodyInfoPresenter presenter;

    SendResultCallback(BodyInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void SynBleSucess(String message) {
        this.presenter.progressDialog.show_sucessorFailDiag(0,
                this.presenter.context.getString(R.string.ble_sendsucess));
    }

    @Override
    public void SynBleFail(String message) {
        this.presenter.progressDialog.show_sucessorFailDiag(1,
                this.presenter.context.getString(R.string.ble_sendfail));
    }
}
