/*
 * Map tab screen: it adds the main golf fragment and titles the page with the bound device's name,
 * "Golfit_" before it and "debug" after it in debuggable builds. Tapping the title lists every
 * bound device stored in DeviceDao. Picking one selects it, connects to its address and replaces
 * this screen with WelinfitListActivity. The app's active state is set to 1 on resume and 0 on
 * destroy.
 */
package as.golfit.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import as.baselibray.util.DebugUtil;
import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;
import as.golfit.ui.frame.FragmentGolfMain;

import com.blelibrary.service.BluetoothLeService;

import java.util.List;

public class MainGolfActivity extends BaseBleFragmentActivity implements FrameToActivityCb
{
	private FragmentGolfMain mFragmentGolfMain;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cr_InitView();
	}


	/**
	 * Month lengths from January to December for a non-leap year; February is 28.
	 */
	int[] DayOfMon =
	{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	int SECOND_OF_DAY = 24 * 60 * 60;
	

	/**
	 * Adds up whole years from 1970 to 1999. Leap years are found by the Gregorian rule (1972 to
	 * 1996, 7 of them), leaving 23 of 365 days: 23 × 31,536,000 + 7 × 31,622,400 = 946,684,800.
	 * That fixed sum is the result, because the hour, minute and second terms are all zero.
	 */
	long GetSecondTime()
	{
		long secondstem = 0;

		long SecondYear = 365 * SECOND_OF_DAY;
		long Second366Year = 366 * SECOND_OF_DAY;
		int Year2000 = 30;
		int Year1970 = 0;

		int Num4YearLeapYear = 0;

		// 统计1970到1999年之间的闰年数
		for (int i = 1970; i < 2000; i++)
		{
			if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)
				Num4YearLeapYear++;
		}

		int NumSimpleYear = Year2000 - Year1970 - Num4YearLeapYear;

		secondstem = SecondYear * NumSimpleYear + Second366Year * Num4YearLeapYear;

		secondstem += 0 * 60 * 60;

		secondstem += 0 * 60;

		secondstem += 0;
		
		return secondstem;
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		BindApp.setActiveState(this, 1);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Reset only on destroy, not on pause, so a paused screen still counts as active.
		BindApp.setActiveState(this, 0);
		
	}

	private void Cr_InitView()
	{
		String	title_str	= this.getString(R.string.maptitle);

		if (BindApp.getBindDevice() != null)
		{
			// Calls getBindDevice again for the name, so both calls must see the same device.
			title_str	= BindApp.getBindDevice().getDeviceName();
			
			title_str = "Golfit_" + title_str;
		}
		
		if (DebugUtil.isDebuggable(this) )
		{
			title_str += "debug";
		}

		title.setText(title_str );
		// The title is also the button that opens the bound-device list.
		title.setOnClickListener(btn_clock);
		btn_map.setSelected(true);
				
		btn_mainset.setOnClickListener(btn_clock);
		btn_chart.setOnClickListener(btn_clock);
		btn_alert.setOnClickListener(btn_clock);

		Fragment_init();
	}

	private void Fragment_init() 
	{
		// 第1步：开启Fragment事务
		FragmentTransaction ft = fragmentManager.beginTransaction();

		if( mFragmentGolfMain != null)
		{
			mFragmentGolfMain = null;
		}
		
		// A new main fragment is always built here and added without a back-stack entry.
		if (mFragmentGolfMain == null) {
			mFragmentGolfMain = new FragmentGolfMain();
			ft.add(R.id.sub_content, mFragmentGolfMain);
			mFragmentGolfMain.Regsiter_ToActivityCb(this);
		}
		ft.show(mFragmentGolfMain);

		// 第2步：提交事务
		ft.commit();
	}

	// 接口方法 接受活动的消息
	@Override
	public void Cb_Activity(Fragment me, String index)
	{		
		// Every message only shows the back button; the fragment and the tag are ignored.
		mbtn_back.setVisibility(View.VISIBLE);
		
	};

	public void btn_return_clicked(View view)
	{
	
		fragmentManager.popBackStack();

		// Read right after the asynchronous pop, so 1 means the last entry is leaving.
		if (fragmentManager.getBackStackEntryCount() == 1)
		{
			mbtn_back.setVisibility(View.GONE);
		}
	}

	private OnClickListener btn_clock = new OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.getId() == R.id.btn_mainset)
			{
				Intent intent = new Intent(MainGolfActivity.this, MainSettingActivity.class);
				startActivity(intent);
				finish();
				MainGolfActivity.this.overridePendingTransition(0, 0);
			} else if (v.getId() == R.id.btn_chart)
			{
				Intent intent = new Intent(MainGolfActivity.this, MainChartActivity.class);
				startActivity(intent);
				finish();
				MainGolfActivity.this.overridePendingTransition(0, 0);
			} else if (v.getId() == R.id.btn_alert)
			{
				Intent intent = new Intent(MainGolfActivity.this, MainAlertActivity.class);
				startActivity(intent);
				finish();
				MainGolfActivity.this.overridePendingTransition(0, 0);
			} 
			else if (v.getId() == R.id.title)
			{
				showListDialog();		
			} 
		}
	};
	
	final void showListDialog() 
	{
		DeviceDao d = new DeviceDao();
	    
	    List<BoundDevice> list = d.getAll();
	    
        // With no bound devices, no dialog opens.
        if( list == null || list.size() <= 0) return;
	    
        // Names are stored in list order, so the dialog's index which picks the same BoundDevice
        // from tmplist.
        final String[] devices = new String[list.size()];  
        int num = 0;
        //show the client
        for( BoundDevice each : list)
        {
        	devices[num] =  each.getDeviceName();
        	num++;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle("devices");  
        
        builder.setItems(devices, new DialogInterface.OnClickListener() {  
        	final List<BoundDevice> tmplist = list;
        	final DeviceDao		mDeviceDao = d;
            public void onClick(DialogInterface dialog, int which) {  
                //调出已绑定的.  
            	if( tmplist != null)
            	{
            		BoundDevice select = tmplist.get(which);
            		if( select != null)
            		{
            			// The chosen device is selected and linked first, then this screen is replaced by
            			// WelinfitListActivity.
            			mDeviceDao.selectDevice(select);
            			// The selection is saved before connecting, and the activity switch
            			// follows both.
            			getBleService().connect(select.getAddress());
            			Intent intent = new Intent(MainGolfActivity.this, WelinfitListActivity.class);
        				startActivity(intent);
        				finish();
        				MainGolfActivity.this.overridePendingTransition(0, 0); 
            		}
            		
            	}
            }  
        });  
        builder.show(); 		
	}
	@Override
	public BluetoothLeService Cb_GetBleService() {
		return getBleService();
	}
}
