/*
 * Lets the user pick between two time formats, shown as a two-row list with a tick on the chosen
 * row. The current code is read once from the presenter's getGoalCode into both timeform (the
 * saved value) and temtimeform (the pending choice). Tapping a row moves the tick with
 * UpdateListShow and records the pending choice. The save text appears only while the ticked row
 * differs from timeform. Tapping save sends the pending choice with sendThirdOption and makes it
 * the new saved value.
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

import java.util.HashMap;
import java.util.Map;

public class FragmentSetUserTimeForm extends FragmentSetUserBase {


    /**
     * The choice is sent first and then copied to timeform, so later calls to UpdateListShow
     * compare against what was just saved.
     */
    private View.OnClickListener title_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.text_right) {
                mPS_BaseSetting.sendThirdOption(temtimeform);
                timeform = temtimeform;
            }
        }
    };
    /**
     * A row's index is its format code: 0 for ustimeh, 1 for ustimeh12.
     */
    int[] usersett = new int[]{R.string.ustimeh, R.string.ustimeh12};
    /**
     * Pending choice, which is written on each row tap and sent on save.
     */
    int temtimeform;

    /**
     * Last loaded or saved code, used only to decide whether the save text is shown.
     */
    int timeform;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        RootView = inflater.inflate(R.layout.frame_baselist, container, false);
        mPS_BaseSetting = new BodyInfoPresenter(getActivity(), mGetBleService);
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
        Log.v("logdel", "FragmentSetUserTimeForm onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("logdel", "FragmentSetUserTimeForm onPause ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("logdel", "FragmentSetUserTimeForm onDestroy:");

    }

    /**
     * Moves the tick to row index and shows the save text only for a real change. For example,
     * with timeform 0, tapping row 1 ticks it and shows save, and tapping row 0 again hides save.
     */
    final void UpdateListShow(int index) {
        for (int i = 0; i < usersett.length; i++) {
            // Relies on As_InitDate having added one map per usersett entry; the maps are edited
            // in place and then the adapter is notified.
            Map<String, Object> listItemtem = listItem.get(i);
            listItemtem.put("leftText", getActivity().getString(usersett[i]));
            if (i == index) {
                listItemtem.put("icon_more", R.drawable.tick_mini);
            } else {
                listItemtem.put("icon_more", 0);
            }
        }
        // The comparison is with timeform and not temtimeform, so it does not matter that the
        // click handler sets temtimeform after this call.
        if (timeform != index) {
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setText(getActivity().getString(R.string.btn_save));
        } else {
            txt_right.setVisibility(View.GONE);
        }

        mSimpleAdapter.notifyDataSetChanged();

    }

    private void As_InitDate() {

        TextTitle.setText(R.string.ustimeform);
        // A code other than 0 or 1 leaves both rows unticked until the user taps one.
        final int value = mPS_BaseSetting.getGoalCode();
        timeform = value;
        temtimeform = value;
        for (int i = 0; i < usersett.length; i++) {
            Map<String, Object> listItemu = new HashMap<String, Object>();
            listItemu.put("left_icon", 0);
            listItemu.put("leftText", getActivity().getString(usersett[i]));
            if (i == value) {
                listItemu.put("icon_more", R.drawable.tick_mini);
            } else {
                listItemu.put("icon_more", 0);
            }
            listItem.add(listItemu);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Mapping the position back through usersett gives each row its fixed code,
                // whatever the label text is.
                switch (usersett[position]) {
                    case R.string.ustimeh12:

                        UpdateListShow(1);
                        temtimeform = 1;
                        break;
                    case R.string.ustimeh:
                        UpdateListShow(0);
                        temtimeform = 0;
                        break;

                }
            }
        });

    }


}
