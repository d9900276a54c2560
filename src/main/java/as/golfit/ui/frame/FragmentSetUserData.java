/*
 * Edits four body values. Rows are built from the presenter's getters, and tapping a row makes the
 * presenter show the matching dialog. After a change, the presenter calls UpdateView with the row
 * index and the new text, which patches that row and shows the save text. Tapping the save text
 * calls saveMeasurements.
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
import as.golfit.presentview.PresentCbToView;

import java.util.HashMap;
import java.util.Map;

/*******************************************************************************************************
**********     数据初始化:性别，英制，身高，体重
**********      listItem
*******************************************************************************************************/
public class FragmentSetUserData extends FragmentSetUserBase implements PresentCbToView {

	/**
	 * UpdateView uses the presenter's index as a position in listItem, and listItem is built in
	 * this order, so the order here and the presenter's indices must agree.
	 */
	int[] usersett={
			2131034312, 2131034300, 
			2131034315, 2131034316,};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    RootView = inflater.inflate(2130903106, container, false);
	    mPS_BaseSetting=new BodyInfoPresenter(getActivity(), mGetBleService);
	    // The callback is registered before any dialog can open, so the presenter's edits reach
	    // UpdateView.
	    mPS_BaseSetting.setViewCallback(this);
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
		  Log.v("logdel", "FragmentSetUserData onResume");
	  }
	  
	 @Override
	 public void onPause() {
		 super.onPause();
		 Log.v("logdel", "FragmentSetUserData onPause");
		   
	 }
	  
	@Override
	public void onDestroy() {
	     super.onDestroy();
	     Log.v("logdel", "FragmentSetUserData onDestroy");
	  }
	
    @Override
	public void UpdateView(final int index, final String text) {
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_right.setVisibility(View.VISIBLE);
				txt_right.setText(getActivity().getString(2131034284));
				
				// The index must lie between 0 and 3, or get throws. The row map is changed in
				// place, so no rebuild is needed.
				Map<String, Object> map = listItem.get(index);
				map.put("ItemText", text);
	    		mSimpleAdapter.notifyDataSetChanged();
	     	}
		});
	}
	    
	private View.OnClickListener title_click = new View.OnClickListener(){
		public void onClick(View v) {
			if(v.getId()==R.id.left_back) {
				fragmentManager.popBackStack();
			}
			if(v.getId()==R.id.text_right) {
				mPS_BaseSetting.saveMeasurements();
			}
		}
	};
	
	
	private void As_UpdateListData() {
		listItem.clear();
    	mPS_BaseSetting.getUnitText();
		for(int i=0; i<usersett.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("left_icon", 0);
			map.put("leftText", getActivity().getString(usersett[i]));
			// Values are matched by label id, not by position, so reordering usersett still gives
			// each row its own value text.
			if(usersett[i]==2131034312) {
				map.put("ItemText", mPS_BaseSetting.getSexText());
			}
			else if(usersett[i]==2131034315) {
				map.put("ItemText", mPS_BaseSetting.getHeightText());
			}
			else if(usersett[i]==2131034316) {
				map.put("ItemText", mPS_BaseSetting.getWeightText());
			}
			else if(usersett[i]==2131034300) {
				map.put("ItemText", mPS_BaseSetting.getUnitText());
			}
			map.put("icon_more", 2130837725);
			listItem.add(map); 			
		}
	}
	
	private void As_InitDate() {
		TextTitle.setText(2131034311);
		  
		// The rows are filled before the click listener is set. The adapter already wraps listItem
		// from As_initView, so the first layout shows them.
		As_UpdateListData();		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(usersett[position]) {
				case 2131034312: 	 
					mPS_BaseSetting.showSexDialog();
					break;		
		        
				case 2131034315:
					mPS_BaseSetting.showHeightDialog();
					break;
				
				case 2131034316:
					mPS_BaseSetting.showWeightDialog();
					break;
				
				case 2131034300:
					mPS_BaseSetting.showUnitDialog();
					break;
				}
			}	
		});
	}
}
