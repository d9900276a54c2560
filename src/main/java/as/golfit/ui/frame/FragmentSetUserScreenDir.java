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
**********     屏幕方向，保存的是FirstOption
**********      listItem
*******************************************************************************************************/
public class FragmentSetUserScreenDir extends FragmentSetUserBase {
	int[] usersett={ 2131034318, 2131034319,};
	/**
	 * screendir keeps the value read at start or last sent and temscreendir the row picked since
	 * then. Together they decide whether the save text is shown.
	 */
	private int screendir;
	int temscreendir=0;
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
		  Log.v("logdel", "FragmentSetUserScreenDir onResume");
	  }
	  
	 @Override
	 public void onPause() {
		 super.onPause();
		 Log.v("logdel", "FragmentSetUserScreenDir onPause");
		   
	 }
	 @Override
	 public void onDestroy() {
	     super.onDestroy();

	     Log.v("logdel", "FragmentSetUserScreenDir onDestroy");
	  }
	
	private View.OnClickListener title_click = new View.OnClickListener(){
		public void onClick(View v) {
			if(v.getId()==R.id.text_right) {
				// Sends the picked row position, 0 or 1, as the first option, then treats it as
				// the saved one.
				mPS_BaseSetting.sendFirstOption(temscreendir);
				screendir=temscreendir;
			}
		}
	};
    /**
     * The row position doubles as the saved value. listItem must already hold the rows built in
     * As_InitDate, because this method only edits them.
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
    	if(screendir!=ii) {
			txt_right.setVisibility(View.VISIBLE);
			txt_right.setText(getActivity().getString(2131034284));
    	}
    	else {
			txt_right.setVisibility(View.GONE);
    	}
    	mSimpleAdapter.notifyDataSetChanged();
    }
	private void As_InitDate() {
		TextTitle.setText(2131034317);
		// The starting value comes from getAgeCode. If it is not 0 or 1, no row gets a mark, and
		// because ii is always 0 or 1, any tap then shows the save text.
		temscreendir=screendir=mPS_BaseSetting.getAgeCode();
    	for(int i=0; i<usersett.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("left_icon", 0);
			map.put("leftText", getActivity().getString(usersett[i]));			
			if(i==screendir) {
				map.put("icon_more", 2130837728);
			}
			else {
				map.put("icon_more", 0);
			}
			listItem.add(map); 			
		}
				
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(usersett[position]) {
				case 2131034318: 	 
					UpdateListShow(0);
					// This is set after UpdateListShow, which compares against screendir, so the
					// order does not change what is shown.
					temscreendir=0;
					break;		
		        
				case 2131034319:
					UpdateListShow(1);
					temscreendir=1;
					break;
				}
			}	
		});
	}
	
}
