/*
 * Mirrors HeightInchesListener for weight. It parses the whole and fractional fields of the weight
 * dialog into presenter.weight, kept in the current unit, and shows the rounded value in view slot
 * 3 with the kg or lb label.
 */
package as.golfit.presenter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import as.golfit.R;

class WeightInputListener implements DialogInterface.OnClickListener {
    final BodyInfoPresenter presenter;
    final View view;

    WeightInputListener(BodyInfoPresenter presenter,
                        View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText proportionalView = this.view
                .findViewById(R.id.dialog_weight_proportional);
        EditText smallView = this.view
                .findViewById(R.id.dialog_weight_small);
        if (proportionalView.getText().toString().length() == 0)
            return;
        int weight_proportion = Integer.valueOf(proportionalView
                .getText().toString());
        float weight_g = weight_proportion;
        String tem = smallView.getText().toString();
        // Fraction text of two or more digits counts as hundredths and a single digit as tenths,
        // so 70 with "25" gives 70.25 and 70 with "5" gives 70.5.
        if (tem.length() > 1) {
            weight_g = weight_g
                    + (Integer.valueOf(smallView.getText()
                    .toString()) / 100.0f);
        } else if (tem.length() == 1) {
            weight_g = (int) weight_g
                    + (Integer.valueOf(smallView.getText().toString()) / 10.0f);
        }
        this.presenter.weight = weight_g;
        // The view gets the rounded value, so 70.5 shows as 71, while the full 70.5 stays in
        // presenter.weight for saveMeasurements.
        int cWeight = Math.round(this.presenter.weight);
        if (this.presenter.unitSystem == 0)// 公制
            this.presenter.viewCallback.UpdateView(3,
                    cWeight + this.presenter.context.getString(R.string.set_kg));
        else
            this.presenter.viewCallback.UpdateView(3,
                    cWeight + this.presenter.context.getString(R.string.set_lb));
    }
}
