/*
 * Handles the OK button of the presenter's single-choice dialogs, branching on pendingKey. For
 * "sex" it shows the chosen label in view slot 0 and stores the choice in profileData.sex. For
 * "heightuint" it shows the unit in slot 1, and only when the unit really changes does it convert
 * height and weight and refresh slots 2 and 3. A "weight" key only puts a unit label in slot 4.
 */
package as.golfit.presenter;

import android.content.DialogInterface;

import as.golfit.R;

class UnitChoiceListener implements DialogInterface.OnClickListener {
    final BodyInfoPresenter presenter;

    UnitChoiceListener(BodyInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.presenter.pendingChoice == which) {
            return;
        }
        String str;
        if (this.presenter.pendingKey.equals("sex")) {
            if (this.presenter.pendingChoice == 0) {
                this.presenter.viewCallback.UpdateView(0, this.presenter.context.getString(R.string.set_male));
            } else {
                this.presenter.viewCallback.UpdateView(0, this.presenter.context.getString(R.string.set_female));
            }
            // Only the local profile changes here; the new sex reaches the device when
            // saveMeasurements sends the profile.
            this.presenter.profileData.sex = (byte) this.presenter.pendingChoice;
        } else if (this.presenter.pendingKey.equals("heightuint")) {
            if (this.presenter.pendingChoice == 1) {
                this.presenter.viewCallback.UpdateView(1, "Imperial");
                // Going from metric to imperial multiplies height by 0.0328084 and weight by
                // 2.2046225, so 180 and 70 become about 5.91 (shown "5.91" in decimal mode) and
                // about 154.32 (shown as 154).
                if (this.presenter.unitSystem == 0) {
                    float tem = this.presenter.height;
                    float height_g = tem * 0.0328084F;
                    this.presenter.height = height_g;
                    int cHeight = Math.round(height_g);
                    String proprotional;
                    if (this.presenter.decimalMode) {
                        proprotional = String.format("%.2f", this.presenter.height);
                    } else
                        proprotional = cHeight + "";
                    this.presenter.viewCallback.UpdateView(2,
                            proprotional + this.presenter.context.getString(R.string.set_inch));
                    tem = this.presenter.weight;
                    tem = tem * 2.2046225F;
                    cHeight = Math.round(tem);
                    this.presenter.weight = tem;
                    String wei = cHeight
                            + this.presenter.context.getString(R.string.set_lb);
                    this.presenter.viewCallback.UpdateView(3, wei);
                }
            } else {
                this.presenter.viewCallback.UpdateView(1, "Metric");
                // Going from imperial to metric multiplies height by 30.48 and weight by
                // 0.4535924, so 5.5 becomes 167.64 and 154 lb becomes about 69.85, shown as 70.
                if (this.presenter.unitSystem == 1) {
                    float tem = this.presenter.height;
                    tem = tem * 30.48F;
                    float height_g = tem;
                    this.presenter.height = height_g;
                    int cHeight = Math.round(height_g);
                    String proprotional;
                    if (this.presenter.decimalMode) {
                        proprotional = String.format("%.2f", this.presenter.height);
                    } else
                        proprotional = cHeight + "";
                    this.presenter.viewCallback.UpdateView(2,
                            proprotional + this.presenter.context.getString(R.string.set_cm));
                    tem = this.presenter.weight;
                    tem = tem * 0.4535924F;
                    cHeight = Math.round(tem);
                    this.presenter.weight = tem;
                    str = cHeight
                            + this.presenter.context.getString(R.string.set_kg);
                    this.presenter.viewCallback.UpdateView(3, str);
                }
            }
            // Set after the conversions because they test the old unit; picking the unit already
            // in use skips them and leaves the values untouched.
            this.presenter.unitSystem = this.presenter.pendingChoice;
        } else if (this.presenter.pendingKey.equals("weight")) {
            if (this.presenter.pendingChoice == 0) {
                this.presenter.viewCallback
                        .UpdateView(4,
                                this.presenter.context.getString(R.string.set_kg));
            } else {
                this.presenter.viewCallback
                        .UpdateView(4,
                                this.presenter.context.getString(R.string.set_lb));
            }
        }
    }
}
