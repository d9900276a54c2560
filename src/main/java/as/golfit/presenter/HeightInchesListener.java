/*
 * Reads the two fields of the dialog from buildHeightDialog and combines them into one decimal
 * height in the current unit. It stores the result in presenter.height and shows it in view slot 2
 * with the cm or inch label. Nothing is sent here; saveMeasurements does that later.
 */
package as.golfit.presenter;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import as.golfit.R;

class HeightInchesListener implements DialogInterface.OnClickListener {
    final BodyInfoPresenter presenter;
    final View view;

    HeightInchesListener(BodyInfoPresenter presenter,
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
        // An empty whole part leaves the height unchanged, and an empty fractional part keeps the
        // whole number, so "5" with "" gives 5.0.
        if (proportionalView.getText().toString().length() == 0)
            return;
        int height_proportion = Integer.valueOf(proportionalView
                .getText().toString());
        float height_g = height_proportion;
        String tem = smallView.getText().toString();
        // Two or more digits count as hundredths and one digit as tenths, so "5" with "50" and "5"
        // with "5" both give 5.5.
        if (tem.length() > 1) {
            height_g = height_g
                    + (Integer.valueOf(smallView.getText()
                    .toString()) / 100.0f);
        } else if (tem.length() == 1) {
            height_g = (int) height_g
                    + (Integer.valueOf(smallView.getText().toString()) / 10.0f);
        }
        Log.v("testtem", "wei:" + height_g);
        presenter.height = height_g;
        Log.v("testtem", "height_g:" + presenter.height);
        int cHeight = Math.round(presenter.height);
        String proprotional = "";
        if (presenter.decimalMode) {
            proprotional = String.format("%.2f", presenter.height);
        } else
            proprotional = cHeight + "";
        if (presenter.unitSystem == 0) {
            presenter.viewCallback.UpdateView(2, proprotional
                    + presenter.context.getString(R.string.set_cm));
        } else {
            presenter.viewCallback.UpdateView(2, proprotional
                    + presenter.context.getString(R.string.set_inch));
        }
    }
}
