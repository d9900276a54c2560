package as.golfit.ui.frame;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import as.golfit.R;
import as.golfit.util.UiUtils;
import as.golfit.ui.FrameToActivityCb;

import com.blelibrary.data.AlertRemindData;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one of two lists: weekday repeat toggles when screenType is "week", or a single alarm-mode
 * choice when it is "type". screenType must be set before onCreateView, because As_initData reads
 * it only once.
 */
public class FragmentAlertSett extends FragmentBaseList{

	private FrameToActivityCb mToActivityCb;
	String screenType = "week";//week：星期；type：闹钟类型；


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("logdel", "FragmentAlertSett onCreateView");

        RootView = inflater.inflate(R.layout.a_alert_sett, container, false);
        fragmentManager = getFragmentManager();

		// As_initView must run first: it finds msecondTitle and binds listItem to the adapter, and
		// As_initData then writes to both.
		As_initView();
		As_initData();
		mListView.setOnItemClickListener(onItemClick);

        return RootView;
    }
	
	@Override
    public void onResume() {
    	super.onResume();
        Log.v("logdel", "FragmentAlertSett onResume");
    }
	
	@Override
	public void onPause() { 
	  super.onPause(); 
	  Log.v("logdel", "FragmentAlertSett onPause");
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
        Log.v("logdel", "FragmentAlertSett onDestroy");
    }
	
	public void setScreenType(String type) {
		this.screenType = type;
	}

	@Override
	public void Regsiter_ToActivityCb(FrameToActivityCb cb) {
		mToActivityCb = cb;
	}

	private void As_initData() {
		
		if(screenType.equals("week")) {
			
			msecondTitle.setText(getString(R.string.w_alarm_repeat));		
			
			for(int i=0;i<UiUtils.weekdayNameIds.length;i++){
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("left_icon", 0);
				map.put("leftText", getActivity().getString(UiUtils.weekdayNameIds[i])) ;	
				map.put("ItemText", "");
				
				// With no remind being edited, the fixed mask 31 is tested instead of a stored
				// week.
				if(UiUtils.currentRemind == null){
					boolean b = UiUtils.isDaySet(getActivity(), 31, i);
					if(b)
						map.put("icon_more", R.drawable.style_title_cancel_black);
					else
						map.put("icon_more", 0);
				}else{
					boolean b = UiUtils.isDaySet(getActivity(), UiUtils.currentRemind.week, i);
					if(b)
						map.put("icon_more", R.drawable.style_title_cancel_black);
					else
						map.put("icon_more", 0);
				}

				
				//UPDATE listItem
				listItem.add(map);
			}
			
		}else if(screenType.equals("type")) {
			
			msecondTitle.setText(getString(R.string.w_alarm_mode));
			// The row index is the type value. With no remind being edited, row 0 starts
			// selected.
			int selected = UiUtils.currentRemind!=null?UiUtils.currentRemind.type:0;
			
			for(int i=0;i<UiUtils.statusIds.length;i++){
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("left_icon", 0);
				map.put("leftText", getActivity().getString(UiUtils.statusIds[i])) ;	
				map.put("ItemText", "");
				
				if(i==selected)
					map.put("icon_more", R.drawable.style_title_cancel_black);
				else
					map.put("icon_more", 0);
				
				//UPDATE listItem
				listItem.add(map);
			}
		}
		
	}
	
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
			if(screenType.equals("week")) {
				
				Map<String, Object> map = listItem.get(position);
				Log.v("test11111111","111111111111:"+(Integer)map.get("icon_more"));
				// A nonzero icon_more marks a checked row, since drawable resource ids are
				// positive. A click flips only that row.
				if(((Integer)map.get("icon_more")) > 0)
					map.put("icon_more", 0);
				else
					map.put("icon_more", R.drawable.style_title_cancel_black);
				
				mSimpleAdapter.notifyDataSetChanged();
			
			}else {
				
				//ONLY one selection for alarm mode
				for(int i=0;i<listItem.size();i++) {
					
					Map<String, Object> map = listItem.get(i);
					if(position == i) {
						map.put("icon_more", R.drawable.style_title_cancel_black);
					}else {
						map.put("icon_more", 0);
					}
				}
				
				mSimpleAdapter.notifyDataSetChanged();
			}
		}
    	
    };

    /**
     * Copies the checked rows into remind. In week mode row i is bit i of week, starting from
     * the edited remind's bits or from 128. Example: start 128 with rows 0 and 2 checked gives
     * 128|1|4 = 133. In type mode the first checked row becomes type, and type is left
     * unchanged if no row is checked. Returns null only when week mode ends with no day set;
     * otherwise it returns screenType.
     */
    public String right_txt_save(AlertRemindData remind) {
    	if(UiUtils.currentRemind!= null){
			remind.week = UiUtils.currentRemind.week;
		}else{
			remind.week = 128;
		}
    	int i = 0;
    	for(Map<String, Object> map:listItem){
    		if((Integer)map.get("icon_more") == R.drawable.style_title_cancel_black){
    			if(screenType.equals("week")){
					remind.week |= 1<<i;// 把需要设置的那位置1，其余位不变
				}else{
					remind.type = i;
					break;
				}
    		}else{
				if(screenType.equals("week")){
					// OR-ing 0x80 into the mask keeps bit 7 in every case. Example: i=2 gives a
					// mask that clears only bit 2.
					remind.week &= ~(1<<i) | 0x80;// 把需要设置的那位清0，第八位不变
				}
			}
    		i++;
    	}
		if((remind.week & 0x7f) == 0 && screenType.equals("week"))
			return null;

    	return screenType;
    }
    
}
