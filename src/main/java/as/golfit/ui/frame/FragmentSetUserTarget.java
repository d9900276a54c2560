/*
 * Shows a three-row settings list whose labels come from the string ids in usersett and whose
 * value texts come from the presenter's getRecordTexts. Tapping a row asks BodyInfoPresenter to
 * edit the matching entry. The presenter reports each new value back through UpdateView, which
 * writes it into that row and shows the right-hand save text. Tapping the save text calls
 * saveTargets. onCreateView builds the presenter and registers this fragment as its callback
 * before As_InitDate fills the rows, and As_initView runs first so the list and title views exist.
 */
package as.golfit.ui.frame;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import as.golfit.R;
import as.golfit.presenter.BodyInfoPresenter;
import as.golfit.presentview.PresentCbToView;

import java.util.HashMap;
import java.util.Map;

public class FragmentSetUserTarget extends FragmentSetUserBase implements PresentCbToView {

    /**
     * Handles both the return button and the right-hand text, though this class attaches it only
     * to txt_right.
     */
    private View.OnClickListener title_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_return_button) {
                fragmentManager.popBackStack();
            }
            if (v.getId() == R.id.text_right) {
                mPS_BaseSetting.saveTargets();
            }
        }
    };
    /**
     * Row order follows this array: list position i is usersett[i], so the click switch and
     * UpdateView's viewId both rely on this order.
     */
    int[] usersett = new int[]{R.string.ustep, R.string.udis, R.string.ucal};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RootView = inflater.inflate(R.layout.frame_baselist, container, false);
        mPS_BaseSetting = new BodyInfoPresenter(getActivity(), mGetBleService);
        // The callback must be set before any edit starts, or UpdateView would never receive the
        // presenter's results.
        mPS_BaseSetting.setViewCallback(this);
        As_initView();
        As_InitDate();
        if (txt_right != null) {
            txt_right.setOnClickListener(title_click);
        }
        return RootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("logdel", "FragmentSetUserTarget onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("logdel", "FragmentSetUserTarget onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logdel", "FragmentSetUserTarget onDestroy");


    }

    @Override
    public void UpdateView(final int viewId, final String viewvalue) {
        // The list and adapter are changed on the UI thread, whichever thread the presenter calls
        // from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_right.setVisibility(View.VISIBLE);
                txt_right.setText(getActivity().getString(R.string.btn_save));
                // viewId is used directly as the row index, so 2 updates the usersett[2] row; the
                // value must lie in 0 to 2.
                listItem.get(viewId).put("ItemText", viewvalue);

                mSimpleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void As_InitDate() {

        TextTitle.setText(R.string.btn_user_target);
        // The returned array must have at least usersett.length entries, with sets[i] belonging to
        // usersett[i].
        String[] sets = mPS_BaseSetting.getRecordTexts(usersett);
        for (int i = 0; i < usersett.length; i++) {
            Map<String, Object> listItemu = new HashMap<String, Object>();
            listItemu.put("left_icon", 0);
            listItemu.put("leftText", getActivity().getString(usersett[i]));

            listItemu.put("ItemText", sets[i]);
            listItemu.put("icon_more", R.drawable.icon_more);
            listItem.add(listItemu);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is turned back into a string id, so each row starts the edit method for
                // its own entry.
                switch (usersett[position]) {
                    case R.string.ustep:
                        mPS_BaseSetting.editTargetOne();
                        break;
                    case R.string.udis:
                        mPS_BaseSetting.editTargetTwo();
                        break;
                    case R.string.ucal:
                        mPS_BaseSetting.editTargetThree();
                        break;
                }

            }
        });
    }

}
