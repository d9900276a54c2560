/*
 * Chart tab screen: it shows a main chart fragment and opens one detail fragment at a time above
 * it, picked by the tag a fragment sends to Cb_Activity. "heart" opens the heart view, "back"
 * returns to the main chart, and any other tag opens the general chart view with that tag as its
 * show type. Each detail is created anew and goes on the back stack, so the back button or a pop
 * returns to the main chart. Fragments can also ask for the Bluetooth service, whether it is
 * bound, and the last sync time.
 */
package as.golfit.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import as.golfit.R;
import as.golfit.application.BindApp;
import as.golfit.ui.frame.FragmentCharMain;
import as.golfit.ui.frame.FragmentCharView;
import as.golfit.ui.frame.FragmentCharViewHeart;

import com.blelibrary.service.BluetoothLeService;

public class MainChartActivity extends BaseBleFragmentActivity implements FrameToActivityCb
{
	//fragment
	private FragmentCharMain mFragmentCharMain;
	private FragmentCharView mFragmentCharView;
	private FragmentCharViewHeart mFragmentCharViewHeart;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cr_InitView();
		Cr_InitData();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private void Cr_InitView()
	{
		TextView	title	= findViewById(R.id.title);
		title.setText(this.getString(R.string.maptitle));

		mbtn_back = findViewById(R.id.btn_back);
		mbtn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				btn_return_clicked(view);
			}
		});

		btn_mainset.setOnClickListener(btn_clock);
		btn_map.setOnClickListener(btn_clock);
		btn_alert.setOnClickListener(btn_clock);

		btn_chart.setSelected(true);

		Fragment_init(0);
	}

	private void Cr_InitData()
	{
		
	}

	/**
	 * Hides every chart fragment created so far, so only the one shown next in the same
	 * transaction is visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mFragmentCharMain != null) {
			transaction.hide(mFragmentCharMain);
		}
		if (mFragmentCharView != null) {
			transaction.hide(mFragmentCharView);
		}
		
		if (mFragmentCharViewHeart != null) {
			transaction.hide(mFragmentCharViewHeart);
		}
	}

	private void Fragment_init(int index)
	{
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 如果存在则利用show（）将其显示在栈顶
		if (mFragmentCharMain == null)
		{
			mFragmentCharMain = new FragmentCharMain();
			// The main chart has no back-stack entry, so pops never remove it.
			ft.add(R.id.sub_content, mFragmentCharMain);
			mFragmentCharMain.Regsiter_ToActivityCb(this);
		}

		ft.show(mFragmentCharMain);

		ft.commit();
	}

	@Override
	public void Cb_Activity(Fragment me, String tag) {
		// Sent by a detail view. If me is null, nothing is removed before the main chart is shown.
		// The detail's back-stack entry is popped too, as the back button would.
		if (tag.equals("back")) {// 返回chartmain 调用于charviewfragment
			FragmentTransaction ft = fragmentManager.beginTransaction();
	    	
	  
	    	hideFragments(ft);
	    	
	    	if(me!=null )
	    	{
	    		ft.remove(me);
	    	}
	    	
	    	
	    	ft.show(mFragmentCharMain);
			
	    	ft.commit();
	    	fragmentManager.popBackStack();
	    	
	    	// No detail remains, so there is nowhere further back to go.
	    	mbtn_back.setVisibility(View.GONE);
		} 
		else if(tag.equals("heart"))
		{
			// 二级界面 left 返回键打开
			mbtn_back.setVisibility(View.VISIBLE);

			FragmentTransaction	ft	= fragmentManager.beginTransaction();

			hideFragments(ft);
			
			//先remove之前的 再添加 (one already popped is left alone: popping this entry would add it back)
			if (mFragmentCharViewHeart !=null && mFragmentCharViewHeart.isAdded())
			{
				ft.remove(mFragmentCharViewHeart);
			}
			
			// The reference is dropped after the removal so that a new heart view is built each
			// time, under the entry "charviewheart".
			mFragmentCharViewHeart = null;
			
			if (mFragmentCharViewHeart == null)
			{
				
				mFragmentCharViewHeart = new FragmentCharViewHeart();
				
				ft.add(R.id.sub_content, mFragmentCharViewHeart);
				mFragmentCharViewHeart.Regsiter_ToActivityCb(this);
				// 将一个fragment加入回退栈
				ft.addToBackStack("charviewheart");
			}
			ft.show(mFragmentCharViewHeart);

			// 执行
			ft.commit();
		}
		else {
			// 二级界面 left 返回键打开
			mbtn_back.setVisibility(View.VISIBLE);

			FragmentTransaction	ft	= fragmentManager.beginTransaction();

			hideFragments(ft);
			
			//先remove之前的 再添加 (one already popped is left alone: popping this entry would add it back)
			if (mFragmentCharView !=null && mFragmentCharView.isAdded())
			{
				ft.remove(mFragmentCharView);
			}
			
			mFragmentCharView = null;
			
			if (mFragmentCharView == null)
			{
				
				mFragmentCharView = new FragmentCharView();
				
				ft.add(R.id.sub_content, mFragmentCharView);
				mFragmentCharView.Regsiter_ToActivityCb(this);
				
				// The tag itself picks what the general view shows, so every tag other than "back"
				// and "heart" lands here.
				mFragmentCharView.Init_ShowType(tag);
				
				
				// 将一个fragment加入回退栈
				ft.addToBackStack("charview");
			}
				
				
		
			ft.show(mFragmentCharView);

			// 执行
			ft.commit();
		}		
	}	
	
	final void btn_return_clicked(View view)
	{
		fragmentManager.popBackStack();

		// 获得当前栈的数量
		int	count	= fragmentManager.getBackStackEntryCount();

		// popBackStack is asynchronous, so the count still includes the entry being popped; a
		// count of 1 means the main chart is about to be the only screen.
		if (count == 1)
		{
			mbtn_back.setVisibility(View.GONE);
		}
	}

	/**
	 * Each tab starts its activity and finishes this one with no transition animation; the chart
	 * tab itself has no listener.
	 */
	private   OnClickListener	btn_clock	= new OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.getId() == R.id.btn_map)
			{
				Intent intent = new Intent(MainChartActivity.this, MainGolfActivity.class);
				startActivity(intent);
				finish();
				MainChartActivity.this.overridePendingTransition(0, 0);
			} else
				if (v.getId() == R.id.btn_mainset)
				{
					Intent intent = new Intent(MainChartActivity.this, MainSettingActivity.class);
					startActivity(intent);
					finish();
					MainChartActivity.this.overridePendingTransition(0, 0);
				} else
					if (v.getId() == R.id.btn_alert)
					{
						Intent intent = new Intent(MainChartActivity.this, MainAlertActivity.class);
						startActivity(intent);
						finish();
						MainChartActivity.this.overridePendingTransition(0, 0);
					}
		}
	};
	@Override
	public BluetoothLeService Cb_GetBleService() {
		return getBleService();
	}

	@Override
	public Object Cb_ReadData(String key) {
		// Only "synctime" is answered, with BindApp's sync time as a String; every other key gives
		// null.
		if (key.equals("synctime"))
			return String.valueOf(BindApp.getSyncTime());
		return null;
	}

	@Override
	public boolean Cb_IsBleServized() {
		// True only while the base activity holds a Bluetooth service.
		return getBleService() != null;
	}
}
