/*
 * Pairing screen with two lists: devices seen in a BLE scan and devices already bound. Scan
 * results reach mHandle after As_ScanBle. As_UpdateBleList filters them by name, skips bound
 * devices, updates the RSSI of known addresses, adds new ones and keeps the list sorted strongest
 * first. Tapping a scanned row stops the scan, stores its name and address for GetParentData and
 * asks the presenter to connect. The bound list comes from the presenter, and the right title
 * button shows it. The activity callback must be registered before the screen pauses or a row is
 * tapped, because both stop the scan through it.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import as.baselibray.ui.BaseListView;
import as.golfit.R;
import as.golfit.presenter.BleDeviceManager;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.presentview.PresentViewCb;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBlePair extends Fragment implements PresentViewCb{

	
	public FragmentManager fragmentManager;
	private View RootView;
	
	/**
	 * Created in onCreateView. In onDestroy its receiver is unregistered and the field is set to
	 * null.
	 */
	BleDeviceManager mPS_BlePair;
	FrameToActivityCb mToActivityCb;
	
	private BaseListView mListView;
	private SimpleAdapter mSimpleAdapter;	
	ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	
	private BaseListView mbindListView;
	private SimpleAdapter mbindSimpleAdapter;	
	private ArrayList<Map<String, Object>> bindlistItem = new ArrayList<Map<String, Object>>();
	
	private List<BoundDevice> devicelistdata = new ArrayList<BoundDevice>();
	
	/**
	 * Name and address of the last tapped row. For scanned rows the name is the displayed one, so
	 * it carries the "Golfit_" prefix.
	 */
	String mblename,mbleadre;
	
	private LinearLayout bind_devices_layout;
	/**
	 * Starts false, so even when devices are bound their list stays hidden until the right button
	 * is pressed.
	 */
	private boolean isShowBindDeviceslist = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		RootView = inflater.inflate(R.layout.a_blepair, container, false);
        fragmentManager = getFragmentManager();
        
        // The presenter must exist before As_initBindList, which reads bound devices from it. That
        // list shows when isShowBindDeviceslist is true or the right button is tapped.
        mPS_BlePair = new BleDeviceManager(getActivity(),this);
		
		As_initView();
		// Must run after As_initView, because it uses bind_devices_layout and mbindSimpleAdapter.
		As_initBindList();
		
        return RootView;
    }
	
	@Override
    public void onResume() {
    	super.onResume();
        Log.v("logdel", "FragmentBlePair onResume");
    }
	
	@Override
	public void onPause() { 
	  super.onPause(); 
	  Log.v("logdel", "FragmentBlePair onPause");
	  // Leaving the screen always stops any scan still running.
	  mToActivityCb.Cb_GetBleService().scanLeDevice(false,null);
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	mPS_BlePair.unregisterReceiver();
    	mPS_BlePair = null;
        Log.v("logdel", "FragmentBlePair onDestroy");
    }

	@Override
	public void View_Exit() {
		mToActivityCb.Cb_Activity(this,"0");
	}
	
	@Override
	public Object GetParentData(String source) {
		// Only the keys "blename" and "bleadrr", spelled as here, return a value. Any other key
		// returns null, and so do both keys before a row has been tapped.
		if(source.equals("blename"))
			return mblename;
		else if(source.equals("bleadrr"))
			return mbleadre;
		
		return null;
	}
	
	public void Regsiter_ToActivityCb(FrameToActivityCb cb) {
		mToActivityCb = cb;
	}

	/**
	 * With no bound devices the section is hidden and no rows are built. Otherwise each device
	 * becomes one row, and the selected one shows "current use" in the RSSI column.
	 */
	private void As_initBindList() {
		devicelistdata = mPS_BlePair.getDevices();
		
		if(devicelistdata.size() == 0) {
			bind_devices_layout.setVisibility(View.GONE);
		}else {
		
			bind_devices_layout.setVisibility(isShowBindDeviceslist ? View.VISIBLE : View.GONE);
		for(BoundDevice dBean:devicelistdata){
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemName", dBean.getDeviceName());
			map.put("ItemAddress", dBean.getAddress());
			
			if(dBean.isSelected())
				map.put("Itemrssi", "current use");
			else
				map.put("Itemrssi", " ");
			
			bindlistItem.add(map);
			}
			mbindSimpleAdapter.notifyDataSetChanged();
		}
	}
	
	private void As_initView() {
				
		//=============for bind list
		bind_devices_layout = RootView.findViewById(R.id.e_binded_devices);
		//=============for scan list
		mListView = RootView.findViewById(R.id.e_adre_blelist);
		mSimpleAdapter = new SimpleAdapter(getActivity(),listItem,R.layout.list_item_pair,
				new String[]{"ItemName","ItemAddress","Itemrssi"}, 
				new int[]{R.id.e_item_ble_name,R.id.e_item_ble_adre,R.id.e_item_ble_rssi});
		mListView.setAdapter(mSimpleAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Scanning stops before the picked row is read. The name and address are stored
				// before binding so GetParentData can return them when the band is saved.
				mToActivityCb.Cb_GetBleService().scanLeDevice(false,null);
				
				mblename = listItem.get(position).get("ItemName").toString();
				mbleadre = listItem.get(position).get("ItemAddress").toString();
				mPS_BlePair.showSyncProgress();
				mPS_BlePair.connectDevice(mToActivityCb.Cb_GetBleService(), mbleadre);
			}
		});
		
		//================ for bind list
		mbindListView = RootView.findViewById(R.id.e_binded_list);
		mbindSimpleAdapter = new SimpleAdapter(getActivity(),bindlistItem,R.layout.list_item_pair,
				new String[]{"ItemName","ItemAddress","Itemrssi"}, 
				new int[]{R.id.e_item_ble_name,R.id.e_item_ble_adre,R.id.e_item_ble_rssi});
		mbindListView.setAdapter(mbindSimpleAdapter);
		mbindListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A bound row only stops the scan and records its name and address. Unlike a
				// scanned row, it starts no connection.
				mToActivityCb.Cb_GetBleService().scanLeDevice(false,null);
				
				mblename = bindlistItem.get(position).get("ItemName").toString();
				mbleadre = bindlistItem.get(position).get("ItemAddress").toString();
			}
		});
		
		//=== title
		TextView appTitile = RootView.findViewById(R.id.a_main_title);
		appTitile.setText(getString(R.string.a_blepair));
		
		ImageButton selectDevices = RootView.findViewById(R.id.e_right_btn);
		selectDevices.setVisibility(View.VISIBLE);
		selectDevices.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				// This only ever shows the bound list. Nothing shown here hides it again.
				bind_devices_layout.setVisibility(View.VISIBLE);
			}
		});
		
	}
		
	/**
	 * prepareScan is called before every scanLeDevice call, and scan results are delivered to
	 * mHandle.
	 */
	public void As_ScanBle(BluetoothLeService mble,boolean isScan) {
		
		mble.prepareScan();
		mble.scanLeDevice(isScan,mHandle);
		
	}
		
	private Handler mHandle = new Handler(){
		@Override
		 public void handleMessage(Message msg) {
			switch(msg.what) {
			// ACTIVITY__BLESCAN carries the BluetoothDevice in obj and the RSSI in arg1. The other
			// codes are ignored.
			case BluetoothLeService.ACTIVITY__BLESCAN:
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				As_UpdateBleList(device, msg.arg1);
				break;
				
			// These two codes have no action.
			case 4097:
				break;
			case 4098:
				break;
			}
		}
	};
	
	/**
	 * A device is kept only if its name is at least 10 characters long and begins with "G" or
	 * "EGP". The "G01" and "G02" checks are already covered by the "G" test. Example: "G02A123456"
	 * passes, while "G02" is too short and an unnamed device is dropped.
	 */
	final void As_UpdateBleList(BluetoothDevice device, int rssi) {
		if(device.getName() != null){
			if(device.getName().length()>=10){
				String tag = device.getName().substring(0,3);
				if(!(tag.contains("G01") || tag.contains("G02") || tag.contains("EGP") || tag.startsWith("G")))
					return;
			}else{
				return;
			}
		}else{
			return;
		}
		
		int i;
		boolean updata = false;
		// When the address is found, the loop breaks with i below the size. i equals the size only
		// when no row matched, including when the list is empty.
		for(i=0;i<listItem.size();i++) {
			Map<String, Object> map = listItem.get(i);
			if(device.getAddress().equals(map.get("ItemAddress"))) {//找到则更新RSSI
				map.put("Itemrssi", rssi); 
				updata = true;
				break;
			}
		}

		if(i == listItem.size()){//未找到

			Map<String, Object> map = new HashMap<String, Object>();
			
			if(devicelistdata != null && devicelistdata.size()>0){
				for(BoundDevice bound : devicelistdata){
					// A device already bound, matching on both address and raw name, is kept out
					// of the scan list entirely.
					if(bound.getAddress().equals(device.getAddress()) && bound.getDeviceName().equals(device.getName())){
						return;
					}
				}
			}
			
			map.put("ItemAddress", device.getAddress());
			map.put("ItemName", "Golfit_" + device.getName());
			map.put("Itemrssi", rssi);
			
			//UPDATE listItem
			listItem.add(map);
			updata = true;
		}
		
		Log.v("logdel", "listItem.size():"+listItem.size()+" updata:"+updata);
		
		if(updata) {//update listview
			// The list is re-sorted after every RSSI update or new row, so positions can shift
			// between taps.
			Collections.sort(listItem, sort);
			mSimpleAdapter.notifyDataSetChanged();
		}
	}
	
	 /**
     * orders the scanned devices by RSSI, strongest first
     */ 
    private RssiComparator sort = new RssiComparator();
    
    /**
     * The rows are sorted with the larger RSSI first. Example: -40 against -70 gives -70 - (-40) =
     * -30, so -40 comes first. This needs every Itemrssi to be an Integer, which holds for the
     * scan list. The bound list uses strings but is never sorted.
     */
    private class RssiComparator implements Comparator<Map<String, Object>>{

	public int compare(Map<String, Object> mapFirst,
			Map<String, Object> mapSecond) {
		int rssiFirst = (Integer) mapFirst.get("Itemrssi");
        int rssiSecond = (Integer) mapSecond.get("Itemrssi");
        return rssiSecond - rssiFirst;
	}
    }
	
}
