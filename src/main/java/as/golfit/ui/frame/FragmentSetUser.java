/*
 * Shows a top-level settings list of four rows. Each row has a string-resource label and a value
 * text that comes from the presenter. Tapping a row either asks the presenter to show a dialog or
 * opens a child settings fragment over this one and puts it on the back stack. Each child gets the
 * same activity callback so that it can reach the BLE service. The presenter calls UpdateView to
 * reveal the save text. A back-stack listener is registered in onCreateView and removed in
 * onDestroy.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

/*******************************************************************************************************
**********     数据初始化
**********      listItem
*******************************************************************************************************/
public class FragmentSetUser extends FragmentSetUserBase implements PresentCbToView {
	/**
	 * Each field is replaced by a new instance every time its row is tapped, so it holds only the
	 * most recently opened child of that kind.
	 */
	FragmentSetUserData mFragmentSetUserData;
	FragmentSetUserTarget mFragmentSetUserTarget;
	FragmentSetUserDisUint mFragmentSetUserDisUint;
	FragmentSetUserScreenDir mFragmentSetUserScreenDir;
	FragmentSetUserTimeForm mFragmentSetUserTimeForm;
	FragmentSettPreSleep mFragmentSettPreSleep;
	
	/**
	 * Label resource ids in display order. A list position indexes both this array and the texts
	 * returned by getRecordTexts, so the two must stay aligned.
	 */
	int[] usersett={
		2131034311, 2131034321, 
		2131034325, 2131034175,};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // RootView must be inflated before As_initView, which looks its views up in it. The
	    // presenter must exist before As_InitDate and updateshow read it.
	    RootView = inflater.inflate(2130903106, container, false);
	    mPS_BaseSetting=new BodyInfoPresenter(getActivity(), mGetBleService);
	    mPS_BaseSetting.setViewCallback(this);
		As_initView();	
		As_InitDate();
		updateshow();
		// fragmentManager is assigned inside As_initView, so this registration has to come after
		// that call.
		fragmentManager.addOnBackStackChangedListener(mchange);
		return RootView;
	}
	
	public void updateshow() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// texts must hold at least usersett.length entries, or texts[i] below throws.
				String[] texts=mPS_BaseSetting.getRecordTexts(usersett);
				// Clearing first means repeated calls rebuild the four rows instead of appending
				// duplicates. The adapter shares this list, so notifying it is enough to redraw.
				listItem.clear();
				for(int i=0; i<usersett.length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("left_icon", 0);
					map.put("leftText", getActivity().getString(usersett[i]));
					map.put("ItemText", texts[i]);
					map.put("icon_more", 2130837725);
					listItem.add(map); 			
				}
				mSimpleAdapter.notifyDataSetChanged();
			}
		});
	}
	

	
	@Override
	  public void onResume() {
		  super.onResume();
		  Log.v("logdel", "FragmentSetUser onResume");
	  }
	  
	@Override
	 public void onPause() {
		 super.onPause();
		 Log.v("logdel", "FragmentSetUser onPause");
		   
	 }
	  
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
		 fragmentManager.removeOnBackStackChangedListener(mchange);
	     Log.v("logdel", "FragmentSetUser onDestroy:");
	  }
	 
	private FragmentManager.OnBackStackChangedListener mchange = new FragmentManager.OnBackStackChangedListener() {
		public void onBackStackChanged() {
			int count = fragmentManager.getBackStackEntryCount();
			Log.v("logdel", "onBackPressed1:"+count);

		}
	};

	/**
	 * Posted to the UI thread so the views can be touched whichever thread makes the call. The
	 * adapter is notified so the list redraws.
	 */
	@Override
	public void UpdateView(int ii, String text) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_right.setVisibility(View.VISIBLE);
				txt_right.setText(getActivity().getString(2131034284));
	     		mSimpleAdapter.notifyDataSetChanged();
	     	}
		});
	}
	
	private void As_InitDate() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The branch is chosen by the label id at the tapped position. For example,
				// position 1 gives the second id in usersett and opens the target fragment.
				switch(usersett[position]) {
				case 2131034311: {
			  		// The activity callback must be set before the fragment is shown, because its
			  		// mGetBleService and View_Exit dereference it.
			  		mFragmentSetUserData = new FragmentSetUserData();
			  		mFragmentSetUserData.Regsiter_ToActivityCb(mToActivityCb);
			  		As_OpenFragment("personal", mFragmentSetUserData);
				} 		 		
		  		break;		
		        
				case 2131034321: {
					mFragmentSetUserTarget = new FragmentSetUserTarget();
					mFragmentSetUserTarget.Regsiter_ToActivityCb(mToActivityCb);
					As_OpenFragment("target", mFragmentSetUserTarget);
				}
				break;
				
				case 2131034317: {
					mFragmentSetUserScreenDir = new FragmentSetUserScreenDir();
					mFragmentSetUserScreenDir.Regsiter_ToActivityCb(mToActivityCb);
					As_OpenFragment("screendir", mFragmentSetUserScreenDir);
				}
				break;
				case 2131034307: {
					// The dialog branches stay on this screen and push nothing onto the back
					// stack.
					mPS_BaseSetting.showSecondValueDialog();
				}
				break;
				case 2131034320: {
					mPS_BaseSetting.showFirstValueDialog();
				}
				break;
				
				case 2131034325: {
					mFragmentSetUserTimeForm = new FragmentSetUserTimeForm();				
					mFragmentSetUserTimeForm.Regsiter_ToActivityCb(mToActivityCb);
					As_OpenFragment("timeformat", mFragmentSetUserTimeForm);
				}
				break;
				
				case 2131034304: {
					mFragmentSetUserDisUint = new FragmentSetUserDisUint();				
					mFragmentSetUserDisUint.Regsiter_ToActivityCb(mToActivityCb);
					As_OpenFragment("disuint", mFragmentSetUserDisUint);
				}
				break;				
				
				case 2131034175: {
					mFragmentSettPreSleep = new FragmentSettPreSleep();				
					mFragmentSettPreSleep.Regsiter_ToActivityCb(mToActivityCb);
					As_OpenFragment("presleep", mFragmentSettPreSleep);
				}
				break;				
				
				}
			}	
		});
	}

	/**
	 * Hides this fragment and adds the new one to frame_content in a single transaction recorded
	 * under stackname. Popping that entry reverses the add and the hide, so this list shows again.
	 */
	final void As_OpenFragment(String stackname, Fragment mFragment){	
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction, this);
		transaction.add(R.id.frame_content, mFragment);
		transaction.show(mFragment);
		transaction.addToBackStack(stackname);
		transaction.commit();
	}
	
}
