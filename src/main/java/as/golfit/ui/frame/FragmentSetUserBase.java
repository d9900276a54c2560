/*
 * Base for the user-settings screens. It holds the shared views, the list rows bound to one
 * adapter, the presenter, the fragment manager and the activity callback. A subclass inflates
 * RootView and usually builds mPS_BaseSetting in onCreateView, then calls As_initView before it
 * fills listItem. onDestroy releases the presenter.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import as.baselibray.ui.ListViewITTIaAdapter;
import as.golfit.R;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.BodyInfoPresenter;
import as.golfit.presentview.PresentViewCb;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.Map;

public class FragmentSetUserBase extends Fragment implements PresentViewCb {
	public TextView TextTitle;
	public ListView mListView;	
	public ListViewITTIaAdapter mSimpleAdapter;
	/**
	 * The adapter is built over this same list, so subclasses edit it in place and then call
	 * notifyDataSetChanged.
	 */
	public ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	 
	 public ImageButton mbtn_back;
	 public TextView  txt_right;
	 public BodyInfoPresenter mPS_BaseSetting;
	 
	 /**
	  * Stays null until As_initView runs.
	  */
	 public FragmentManager fragmentManager;	 
	 public View RootView;
	 public FrameToActivityCb mToActivityCb;
	 
	 /**
	  * The service is looked up from mToActivityCb at call time, so presenters built with this get
	  * the activity's bound service.
	  */
	 public PresentGetBleService mGetBleService=new PresentGetBleService(){
		@Override
		public BluetoothLeService GetBleService()
		{
			return mToActivityCb.Cb_GetBleService();
		}
	};
	
	@Override
	  public void onResume() {
		  super.onResume();
		  Log.v("logdel", "FragmentSetUserBase onResume");
	  }
	  
	@Override
	 public void onPause() {
		 super.onPause();
		 Log.v("logdel", "FragmentSetUserBase onPause");
		   
	 }
	  
	@Override
	 public void onDestroy() {
	     super.onDestroy();
	     // The null check covers the case where no presenter was ever built. Clearing the field
	     // drops the reference after release.
	     if(mPS_BaseSetting!=null) {
	    	 mPS_BaseSetting.release();
	    	 mPS_BaseSetting = null;
	     }
	     Log.v("logdel", "FragmentSetUserBase onDestroy");
	  }
	  
	/**
	 * Must be called before the fragment is used, since mGetBleService and View_Exit both
	 * dereference mToActivityCb.
	 */
	public void Regsiter_ToActivityCb(FrameToActivityCb mActivityCb) {
		mToActivityCb=mActivityCb;
	}
	
	@Override
	public void View_Exit() {
		mToActivityCb.Cb_Activity(this, "0");
	}

	@Override
	public Object GetParentData(String OriData) {
		return null;
	}
	
	/**
	 * Precondition: RootView is already inflated, because every lookup here reads from it.
	 */
	public void As_initView()
	{	
		fragmentManager = getFragmentManager();
		TextTitle=RootView.findViewById(R.id.app_title);		
		mListView=RootView.findViewById(R.id.view_listview);			
		mSimpleAdapter = new ListViewITTIaAdapter(getActivity(), listItem, 2130903113);      
        mListView.setAdapter(mSimpleAdapter); 
        mbtn_back=RootView.findViewById(R.id.left_back);
        txt_right=RootView.findViewById(R.id.text_right);
        
		// The back button is optional in the layout, so a missing view is skipped instead of
		// throwing.
		if(mbtn_back!=null) {
			mbtn_back.setVisibility(View.VISIBLE);	
			mbtn_back.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v) {
					fragmentManager.popBackStack();
					if(fragmentManager.findFragmentById(R.id.frame_content) instanceof FragmentSetUser) {
						Log.v("logdel", "111111111111");
					}
				 }
			});
		}		
	}
	
	/**
	 * A null fragment is skipped, which leaves the transaction unchanged.
	 */
	public void hideFragments(FragmentTransaction transaction, Fragment fragment) {
		if(fragment!=null) {
			transaction.hide(fragment);
		}
	}
}
