/*
 * Lets the user pick one of two rows, marked by an icon, and save that choice as the presenter's
 * second option. The saved value and the pending choice start from getActivityLevel. Each tap
 * moves the mark and shows the save text only while the pending row differs from the saved value.
 * Tapping the save text sends the pending value and records it as saved.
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

/*******************************************************************************************************
**********     英制与公制
**********      listItem
*******************************************************************************************************/
public class FragmentSetUserDisUint extends FragmentSetUserBase {
	int[] usersett={ 2131034305, 2131034306,};
	/**
	 * disuint keeps the value read at start or last sent and temdisuint keeps the pending choice.
	 * The save text is shown only while the two differ.
	 */
	private int disuint;
	/**
	 * Set only to 0 or 1 by row taps. Its initial value comes from getActivityLevel.
	 */
	int temdisuint;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);

	    RootView = inflater.inflate(2130903106, container, false);
	    mPS_BaseSetting=new BodyInfoPresenter(getActivity(), mGetBleService);
		As_initView();	
		As_InitDate();
		if(txt_right!=null) {
			txt_right.setOnClickListener(title_click);
		}
		return RootView;
	}
	
	@Override
	  public void onResume() {
		  super.onResume();
		  Log.v("logdel", "FragmentSetUserDisUint onResume");
	  }
	  
	 @Override
	 public void onPause() {
		 super.onPause();
		 Log.v("logdel", "FragmentSetUserDisUint onPause");
		   
	 }
	 @Override
	 public void onDestroy() {
	     super.onDestroy();

	     Log.v("logdel", "FragmentSetUserDisUint onDestroy");
	  }
	
	private View.OnClickListener title_click = new View.OnClickListener(){
		public void onClick(View v) {
			if(v.getId()==R.id.text_right) {
				// Sends the pending row position, 0 or 1, as the second option, then treats it as
				// the saved one.
				mPS_BaseSetting.sendSecondOption(temdisuint);
				disuint=temdisuint;
			}
		}
	};
    /**
     * Marks row ii and clears the other row, then compares ii with the saved value. For example,
     * with disuint 0, a tap on row 1 shows the save text, and a later tap on row 0 hides it again.
     */
    final void UpdateListShow(int ii) {
    	for(int i=0; i<usersett.length; i++) {
			Map<String, Object> map = listItem.get(i);
			map.put("leftText", getActivity().getString(usersett[i]));			
			if(i==ii) {
				map.put("icon_more", 2130837728);
			}
			else {
				map.put("icon_more", 0);
			}
		}
    	if(disuint!=ii) {
			txt_right.setVisibility(View.VISIBLE);
			txt_right.setText(getActivity().getString(2131034284));
    	}
    	else {
			txt_right.setVisibility(View.GONE);
    	}
    	mSimpleAdapter.notifyDataSetChanged();
    }
	private void As_InitDate() {
		TextTitle.setText(2131034304);
		// If the read value is neither 0 nor 1, no row is marked at start.
		temdisuint=disuint=mPS_BaseSetting.getActivityLevel();
    	for(int i=0; i<usersett.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("left_icon", 0);
			map.put("leftText", getActivity().getString(usersett[i]));			
			if(i==disuint) {
				map.put("icon_more", 2130837728);
			}
			else {
				map.put("icon_more", 0);
			}
			// Rows are appended to the list the adapter already holds, so no notify is needed
			// before the first layout.
			listItem.add(map); 			
		}
				
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(usersett[position]) {
				case 2131034305: 	 
					// UpdateListShow compares only with disuint, so setting temdisuint after the
					// call gives the same result.
					UpdateListShow(0);
					temdisuint=0;
					break;		
		        
				case 2131034306:
					UpdateListShow(1);
					temdisuint=1;
					break;
				}
			}	
		});
	}
	
}
