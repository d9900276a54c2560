/*
 * Hosts the settings pages as fragments in the single container R.id.setting_fragment and moves
 * between the chart, map and alert activities from the bottom buttons. onCreate wires those
 * buttons and shows FragmentMain as the root page. After that, pages ask for other pages through
 * FrameToActivityCb.Cb_Activity, and this activity builds a transaction for each request. Every
 * page opened that way is pushed on the back stack, so popBackStack (from the "0" request or
 * btn_return_clicked) reveals the page beneath. Each page field holds the live instance of its
 * page, or null until that page is first opened.
 */
package as.golfit.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import as.golfit.R;
import as.golfit.ui.frame.FragmentBlePair;
import as.golfit.ui.frame.FragmentMain;
import as.golfit.ui.frame.FragmentPushNoticeSlide;
import as.golfit.ui.frame.FragmentSetRFS;
import as.golfit.ui.frame.FragmentSetUser;
import as.golfit.ui.frame.FragmentUpdate;

import com.blelibrary.service.BluetoothLeService;

import java.util.LinkedList;
import java.util.List;

public class MainSettingActivity extends BaseSettingActivity implements
        FrameToActivityCb {
    private List<? extends Fragment> SettingFragmentList = new LinkedList<Fragment>();
    private FragmentMain mFragmentMain;
    private FragmentUpdate mFragmentUpdate;
    private FragmentSetUser mFragmentSetUser;
    private FragmentPushNoticeSlide mFragmentPushNotice;
    private FragmentBlePair mFragmentBlePair;
    private FragmentSetRFS mFragmentSetRFS;

    /**
     * Shared by the three navigation buttons and told apart by view id; clicks from any other id
     * do nothing. Each branch finishes this activity after starting the next one, so settings is
     * not left beneath it.
     */
    private OnClickListener btn_clock = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_chart) {
                Intent intent = new Intent(MainSettingActivity.this, MainChartActivity.class);
                MainSettingActivity.this.startActivity(intent);
                MainSettingActivity.this.finish();
                // Passing 0 for both animations right after startActivity and finish switches
                // screens with no transition.
                MainSettingActivity.this.overridePendingTransition(0, 0);
            } else if (v.getId() == R.id.btn_map) {
                Intent intent = new Intent(MainSettingActivity.this,MainGolfActivity.class);
                MainSettingActivity.this.startActivity(intent);
                MainSettingActivity.this.finish();
                MainSettingActivity.this.overridePendingTransition(0, 0);
            } else if (v.getId() == R.id.btn_alert) {
                Intent intent = new Intent(MainSettingActivity.this,MainAlertActivity.class);
                MainSettingActivity.this.startActivity(intent);
                MainSettingActivity.this.finish();
                MainSettingActivity.this.overridePendingTransition(0, 0);
            }

        }
    };

    /**
     * The inherited buttons and fragmentManager used by Cr_InitView are only read after
     * super.onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cr_InitView();
        Cr_InitData();
    }

    @SuppressWarnings("deprecation")
    private void Cr_InitView() {
        btn_chart.setOnClickListener(btn_clock);
        btn_map.setOnClickListener(btn_clock);
        btn_alert.setOnClickListener(btn_clock);
        // Marks the settings tab as the selected one in the inherited bottom bar.
        btn_mainset.setSelected(true);
        Fragment_init(0);
    }

    private void Cr_InitData() {
    }

    /**
     * Only queues hides in the caller's transaction; the caller commits. Fields still null are
     * skipped because those pages were never added.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mFragmentBlePair != null) {
            fragmentTransaction.hide(mFragmentBlePair);
        }
        if (mFragmentMain != null) {
            fragmentTransaction.hide(mFragmentMain);
        }
        if (mFragmentUpdate != null) {
            fragmentTransaction.hide(mFragmentUpdate);
        }
        if (mFragmentSetUser != null) {
            fragmentTransaction.hide(mFragmentSetUser);
        }
        if (mFragmentPushNotice != null) {
            fragmentTransaction.hide(mFragmentPushNotice);
        }
        if (mFragmentSetRFS != null) {
            fragmentTransaction.hide(mFragmentSetRFS);
        }
    }

    /**
     * Adds FragmentMain once, without a back stack entry, so popping the stack never removes it
     * and it stays the bottom page. Later calls only show the existing instance again.
     */
    private void Fragment_init(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (mFragmentMain == null) {
            mFragmentMain = new FragmentMain();
            fragmentTransaction.add(R.id.setting_fragment, mFragmentMain);
            // Without this registration the main page's requests would not reach Cb_Activity.
            mFragmentMain.Regsiter_ToActivityCb(this);
        }
        fragmentTransaction.show(mFragmentMain);
        fragmentTransaction.commit();
    }

    /**
     * Dispatches fragment requests by command string: "1" user settings, "2" update, "3" BLE
     * pairing, "4" push notices, "rfs" RFS settings and "0" back. Unknown strings do nothing. Each
     * open hides the other pages, replaces any old instance and registers this activity as its
     * callback. It is then pushed on the back stack under its own name. An old instance already
     * popped is not removed again, since popping the new entry would add it back.
     */
    @Override
    public void Cb_Activity(Fragment son_frame, String tag) {
        if (tag.equals("3")) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            hideFragments(fragmentTransaction);
            if (mFragmentBlePair != null) {
                if (mFragmentBlePair.isAdded())
                    fragmentTransaction.remove(mFragmentBlePair);
                mFragmentBlePair = null;
            }
            // The block above has just nulled the field, so this check always passes and a fresh
            // pairing page is built for every request.
            if (mFragmentBlePair == null) {
                mFragmentBlePair = new FragmentBlePair();
                fragmentTransaction.add(R.id.setting_fragment,
                        mFragmentBlePair);
                mFragmentBlePair.Regsiter_ToActivityCb(this);
            }
            fragmentTransaction.show(mFragmentBlePair);
            // Naming the entry lets a later pop undo this whole transaction: the new page is
            // removed and the pages hidden above are shown again.
            fragmentTransaction.addToBackStack("blepair");
            fragmentTransaction.commit();
            // The new pairing page is told to start scanning at once, using the service taken from
            // the base activity.
            mFragmentBlePair.As_ScanBle(getBleService(), true);
        } else if (tag.equals("2")) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // Only a request made by a page hides the other pages; with a null son_frame they are
            // left as they are and the update page is added over them.
            if (son_frame != null) {
                hideFragments(fragmentTransaction);
            }
            if (mFragmentUpdate != null) {
                if (mFragmentUpdate.isAdded())
                    fragmentTransaction.remove(mFragmentUpdate);
                mFragmentUpdate = null;
            }
            if (mFragmentUpdate == null) {
                mFragmentUpdate = new FragmentUpdate();
                fragmentTransaction.add(R.id.setting_fragment,
                        mFragmentUpdate);
                mFragmentUpdate.Regsiter_ToActivityCb(this);
            }
            fragmentTransaction.show(mFragmentUpdate);
            fragmentTransaction.addToBackStack("update");
            fragmentTransaction.commit();
        } else if (tag.equals("1")) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            hideFragments(fragmentTransaction);
            if (mFragmentSetUser != null) {
                if (mFragmentSetUser.isAdded())
                    fragmentTransaction.remove(mFragmentSetUser);
                mFragmentSetUser = null;
            }
            mFragmentSetUser = new FragmentSetUser();
            // Only this page is added with a tag, so the fragment manager can look it up by
            // "userset".
            fragmentTransaction.add(R.id.setting_fragment, mFragmentSetUser,
                    "userset");

            mFragmentSetUser.Regsiter_ToActivityCb(this);
            fragmentTransaction.show(mFragmentSetUser);
            fragmentTransaction.addToBackStack("userset");
            fragmentTransaction.commit();
        } else if (tag.equals("4")) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            hideFragments(fragmentTransaction);
            if (mFragmentPushNotice != null) {
                if (mFragmentPushNotice.isAdded())
                    fragmentTransaction.remove(mFragmentPushNotice);
                mFragmentPushNotice = null;
            }
            mFragmentPushNotice = new FragmentPushNoticeSlide();
            fragmentTransaction.add(R.id.setting_fragment,
                    mFragmentPushNotice);
            mFragmentPushNotice.Regsiter_ToActivityCb(this);

            fragmentTransaction.show(mFragmentPushNotice);
            fragmentTransaction.addToBackStack("pushnoti");
            fragmentTransaction.commit();
        } else if (tag.equals("rfs")) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            hideFragments(fragmentTransaction);
            if (mFragmentSetRFS != null) {
                if (mFragmentSetRFS.isAdded())
                    fragmentTransaction.remove(mFragmentSetRFS);
                mFragmentSetRFS = null;
            }
            mFragmentSetRFS = new FragmentSetRFS();
            fragmentTransaction
                    .add(R.id.setting_fragment, mFragmentSetRFS);
            mFragmentSetRFS.Regsiter_ToActivityCb(this);
            fragmentTransaction.show(mFragmentSetRFS);
            fragmentTransaction.addToBackStack("rfs");
            fragmentTransaction.commit();
        } else if (tag.equals("0")) {
            // Pops the top entry, then clears the field of the closing page for the pairing, user
            // and update pages only. The push-notice and RFS fields keep their old instance; the
            // next open of those pages deals with it through the isAdded check.
            fragmentManager.popBackStack();
            if (son_frame instanceof FragmentBlePair) {
                mFragmentBlePair = null;
            }
            if (son_frame instanceof FragmentSetUser) {
                mFragmentSetUser = null;
            }
            if (son_frame instanceof FragmentUpdate) {
                mFragmentUpdate = null;
            }
        }
    }

    /**
     * Pops one back stack entry without clearing any page field. When only the root main page is
     * left there is no entry, and the pop changes nothing.
     */
    public void btn_return_clicked(View view) {
        fragmentManager.popBackStack();
        if (fragmentManager.getBackStackEntryCount() == 1) {
        }

    }

    /**
     * Lets pages reach the base activity's Bluetooth LE service through the callback interface.
     */
    @Override
    public BluetoothLeService Cb_GetBleService() {
        return getBleService();
    }
}
