/*
 * Lists nearby Bluetooth LE devices found by a scan and lets the user pick one. As_ScanBle starts
 * the scan with mHandle, which adds each result through As_UpdateBleList and keeps the rows sorted
 * by signal strength. A scan-stop message, a row tap or View_Exit all report to mToActivityCb with
 * "0". After a tap, the activity can read the chosen name and address through GetParentData.
 * onResume and onPause register and unregister the BleDeviceManager receiver, and onPause also
 * calls the scan off.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import as.golfit.R;
import as.golfit.presenter.BleDeviceManager;
import as.golfit.presentview.PresentViewCb;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FragmentDeviceList extends Fragment implements PresentViewCb {
	private View RootView;
	private SimpleAdapter mSimpleAdapter;
	private ListView mListView;

	BleDeviceManager mPS_BlePair;

	FrameToActivityCb mToActivityCb;

	String mbleadre;
	String mblename;

	/**
	 * Rows shared with mSimpleAdapter, whose keys ItemName, ItemAddress and Itemrssi map to the
	 * row's name, address and signal views. Each change must be followed by notifyDataSetChanged
	 * to show up.
	 */
	ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

	private RssiComparator sort= new RssiComparator();

	/**
	 * A scan result message carries the device in obj and its RSSI in arg1.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BluetoothLeService.ACTIVITY__BLESCAN:
				As_UpdateBleList((BluetoothDevice) msg.obj, msg.arg1);
				break;
			case BluetoothLeService.ACTIVITY__BLESCAN_STOP:
				mToActivityCb.Cb_Activity(FragmentDeviceList.this, "0");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.activity_pair, container, false);
		As_initView();
		// Created after As_initView and before onResume uses it to register its receiver.
		mPS_BlePair = new BleDeviceManager(this.getActivity(), this);
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("logdel", "FragmentBlePair onResume");
		mPS_BlePair.registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("logdel", "FragmentBlePair onPause");
		mPS_BlePair.unregisterReceiver();
		// Calls scanLeDevice with false and no handler, the counterpart of the enabling call in
		// As_ScanBle.
		mToActivityCb.Cb_GetBleService().scanLeDevice(false, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("logdel", "FragmentBlePair onDestroy");
	}

	@Override
	public void View_Exit() {
		mToActivityCb.Cb_Activity(this, "0");
	}

	@Override
	public Object GetParentData(String command) {
		// Keys are "blename" and "bleadrr", and anything else returns null. Both values stay null
		// until a row is tapped.
		if (command.equals("blename")) {
			return mblename;
		} else if (command.equals("bleadrr")) {
			return mbleadre;
		} else {
			return null;
		}
	}

	public void Regsiter_ToActivityCb(FrameToActivityCb toActivityCb) {
		mToActivityCb = toActivityCb;
	}

	private void As_initView() {
		mListView = RootView.findViewById(R.id.pair_list_Listview);

		mSimpleAdapter = new SimpleAdapter(getActivity(), listItem,
				R.layout.activity_btn_item, new String[] { "ItemName",
						"ItemAddress", "Itemrssi" }, new int[] {
						R.id.bleitemname, R.id.bleitemaddr, R.id.bleitemrssi });
		mListView.setAdapter(mSimpleAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, Object> listitem = listItem.get(position);
				mbleadre = (String) listitem.get("ItemAddress");
				mblename = (String) listitem.get("ItemName");
				mToActivityCb.Cb_Activity(FragmentDeviceList.this, "0");
			}
		});
	}

	public void As_ScanBle(BluetoothLeService mBluetoothLeService, boolean enable)
	{
		// prepareScan runs before each scan request, and results are delivered to mHandle.
		mBluetoothLeService.prepareScan();
		mBluetoothLeService.scanLeDevice(enable, mHandle);
	}
	
	final void As_UpdateBleList(BluetoothDevice device, int rssi) {
		// Devices with no name, or with a name shorter than 10 characters, are ignored.
		if (device.getName() == null || device.getName().length() < 10) {
			return;
		}

		boolean updata = false;
		int i = 0;
		// Looks up the device by address. A match only updates its RSSI, and break leaves i below
		// the size.
		for (i = 0; i < listItem.size(); i++) {
			Map<String, Object> listitem = listItem.get(i);
			if (device.getAddress().equals(listitem.get("ItemAddress"))) {
				listitem.put("Itemrssi", rssi);
				updata = true;
				break;
			}
		}
		

		// i equals the size only when no row matched, so each new address gets one row and repeats
		// never add a second.
		if (i == listItem.size()) {
			updata = true;
			Map<String, Object> listItem_temp = new HashMap<String, Object>();
			listItem_temp.put("ItemAddress", device.getAddress());
			listItem_temp.put("ItemName", device.getName());
			listItem_temp.put("Itemrssi", rssi);
			listItem.add(listItem_temp);
		}
		
		Log.v("logdel", "listItem.size():"+ listItem.size() + " updata:"+ updata);
		// Both paths above set updata, so each accepted report re-sorts and redraws the list.
		if (updata) {
			Collections.sort(listItem, sort);
			mSimpleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Orders rows by RSSI, highest first. For -50 and -80, compare(-80, -50) returns 1, so -80
	 * sorts after -50. The int stored by As_UpdateBleList is boxed, and the casts unbox it.
	 */
	public class RssiComparator implements Comparator<Map<String, Object>> {
		public int compare(Map<String, Object> mapFirst,
				Map<String, Object> mapSecond) {
			int rssi1 = (Integer) mapFirst.get("Itemrssi");
			int rssi2 = (Integer) mapSecond.get("Itemrssi");
			if (rssi1 < rssi2) {
				return 1;
			} else if (rssi1 == rssi2) {
				return 0;
			} else {
				return -1;
			}
		}
	}
	
}
