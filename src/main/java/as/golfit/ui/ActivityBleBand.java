/*
 * Scans for nearby Bluetooth LE devices through the bound BluetoothLeService and lists those whose
 * names pass a prefix filter, strongest signal first. A search tap starts the scan with mHandle as
 * the receiver and posts a timeout message due in 6000 ms. Scan results come back to mHandle,
 * which passes them to As_UpdateBleList, and the first accepted device cancels that timeout.
 * Tapping a row saves the chosen name and address, opens ActivitySynDataConfig with them and
 * closes this screen. Skipping goes straight to MainGolfActivity.
 */
package as.golfit.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import as.baselibray.ui.ListViewITTIaAdapter;
import as.baselibray.ui.dialog.MyProgressdialog;
import as.baselibray.util.LogUtil;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.presentview.PresentViewCb;

import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ActivityBleBand extends BaseBleActivity implements PresentViewCb {
	/**
	 * Rows of the device list, one map per Bluetooth address. The adapter reads this same list, so
	 * it is sorted and changed in place, and each change is followed by notifyDataSetChanged.
	 */
	ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private ListViewITTIaAdapter mSimpleAdapter;
	private ListView device_list;
	private boolean isScaning = false;
	String mbleadre, mblename;
	MyProgressdialog mDialog;

	/**
	 * Built with the no-argument Handler constructor while the activity is created on the main
	 * thread, so scan results and the timeout are handled there and can touch the list and dialog
	 * directly.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// scan result: device in obj, rssi in arg1
			case BluetoothLeService.ACTIVITY__BLESCAN: {
				final BluetoothDevice _device = (BluetoothDevice) msg.obj;
				final int _rssi = msg.arg1;
				Log.v("BLE", "device:" + _device.getName());
				As_UpdateBleList(_device, _rssi);
			}
				break;
			// scan timed out without a matching device
			case 4097:
				// Reached only if no accepted device removed this message within 6000 ms of the
				// last search tap; shows the failure dialog with the connection error text.
				mDialog.show_sucessorFailDiag(1,
						getString(R.string.error_connection));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adds or refreshes one row for a scanned device. Names that are null or shorter than 10
	 * characters are dropped first. Any longer name closes the progress dialog, whether it matches
	 * or not. Only names starting with G or EGP get a row: "G02ABCDEFG" is listed, while
	 * "HX1ABCDEFG" is ignored but still closes the dialog.
	 */
	final void As_UpdateBleList(BluetoothDevice device, int rssi) {
		boolean updata = true;
		int i = 0;
		if (device.getName() == null || device.getName().length() < 10) {
			return;
		}
		mDialog.closeProgressDiag();
		String name = device.getName().substring(0, 3);
		if (name.contains("G01") || name.contains("G02") || name.contains("EGP")
				|| name.startsWith("G")) {
			// Rows are keyed by address, so a device seen again only has its signal value updated
			// instead of being added twice.
			for (i = 0; i < listItem.size(); i++) {
				Map<String, Object> itemlist = listItem.get(i);
				if (device.getAddress().equals(itemlist.get("ItemAddress"))) {
					itemlist.put("Itemrssi", rssi);
					itemlist.put("ItemText", rssi + "");
					updata = true;
					break;
				}
			}
			// i equals the size only when the loop ran out without a match, which includes an
			// empty list.
			if (i == listItem.size()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("left_icon", R.drawable.icon_device_gray);
				// Both the shown text and the name handed on at click time get the Golfit_ prefix,
				// so a device named "G01ABCDEFG" shows as "Golfit_G01ABCDEFG".
				map.put("leftText", "Golfit_" + device.getName());
				map.put("ItemText", rssi + "");
				map.put("ItemAddress", device.getAddress());
				map.put("ItemName", "Golfit_" + device.getName());
				map.put("Itemrssi", rssi);
				map.put("icon_more", R.drawable.common_ic_check_disable);
				listItem.add(map);
				updata = true;
			}
			Log.v("logdel", "listItem.size():" + listItem.size() + " updata:"
					+ updata);
			if (updata) {
				// 根据信号强度排序
				Collections.sort(listItem, sort);
				mSimpleAdapter.notifyDataSetChanged();
			}
			// A device that passes the filter cancels the pending timeout, so the failure dialog
			// does not follow a successful find.
			mHandle.removeMessages(4097);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_ble_band);
		// The dialog must exist before any scan message or timeout reaches mHandle, since both use
		// it.
		mDialog = new MyProgressdialog(this);
		As_InitView();
	}

	@Override
	public void View_Exit() {
		// Leaves for MainGolfActivity and finishes, so this screen does not stay beneath it.
		Intent it = new Intent(ActivityBleBand.this, MainGolfActivity.class);
		startActivity(it);
		this.finish();
	}

	@Override
	public Object GetParentData(String key) {
		// Answers "blename" and "bleadrr" with the stored name and address; any other key gives
		// null.
		if (key.equals("blename"))
			return mblename;
		if (key.equals("bleadrr"))
			return mbleadre;
		return null;
	}

	private void As_InitView() {
		device_list = findViewById(R.id.device_list);
		mSimpleAdapter = new ListViewITTIaAdapter(this, listItem,
				R.layout.customview_left_text);
		device_list.setAdapter(mSimpleAdapter);
		device_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 重写单击事件
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Map<String, Object> item = (Map<String, Object>) parent
								.getItemAtPosition(position);
						String blename_temp = item.get("ItemName")
								.toString();
						LogUtil.log("ble", blename_temp);
						// ItemName always carries the seven-character Golfit_ prefix, so every row
						// built by As_UpdateBleList passes this test.
						if (blename_temp.length() > 3) {
							Intent it = new Intent(ActivityBleBand.this,
									ActivitySynDataConfig.class);
							it.putExtra("mblename", blename_temp);
							it.putExtra("ItemAddress", new String(item
									.get("ItemAddress").toString()));
							startActivity(it);
							// The pick is saved after the next screen is started; finishing then
							// keeps Back from returning to the scan list.
							BindApp.saveBindedBle(blename_temp, new String(item
									.get("ItemAddress").toString()));
							finish();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any scan once the screen leaves the foreground. Before the service is bound there
		// is nothing to stop, so only a log line is written.
		if (getBleService() == null) {
			LogUtil.log("lodel", "getBleService()==null");
		} else {
			getBleService().scanLeDevice(false, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A scan's pending timeout would show its dialog on a screen that is gone.
		mHandle.removeMessages(4097);
	}

	public void btn_searchdevices(View v) {
		// Closing first keeps a dialog left over from an earlier tap from staying under the new
		// one.
		mDialog.closeProgressDiag();
		mDialog.ShowProgressDiag(getString(R.string.scanning));
		// Scan results arrive on mHandle as what=1000, with rssi in arg1. Before the service is
		// bound nothing scans, and the timeout below tells so.
		if (getBleService() != null)
			getBleService().scanLeDevice(true, mHandle);
		// Dropping the old timeout before posting restarts the 3 * 2000 = 6000 ms window on each
		// tap, instead of stacking timeouts.
		mHandle.removeMessages(4097);
		mHandle.sendEmptyMessageDelayed(4097, 3 * 2000);

	}

	public void btn_skip(View v){
		// Records the skip through BindApp.skipBind and moves on to the main screen without a
		// device.
		BindApp.skipBind();
		Intent it = new Intent(ActivityBleBand.this,
				MainGolfActivity.class);
		startActivity(it);
		finish();
	}

	private RssiComparator sort = new RssiComparator();

	/**
	 * Orders rows by descending Itemrssi. For -50 and -70 it returns -70 - (-50) = -20, so the -50
	 * row, the stronger signal, comes first. The casts unbox the Integer stored by
	 * As_UpdateBleList.
	 */
	private class RssiComparator implements Comparator<Map<String, Object>> {

		@Override
		public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
			int Srssi = (int) lhs.get("Itemrssi");
			int Drssi = (int) rhs.get("Itemrssi");
			return Drssi - Srssi;
		}
	}

}
