/*
 * Base for list-style fragments: one ListView with a shared title view, filled by an adapter that
 * reads rows straight from listItem. A subclass must inflate RootView before calling As_initView,
 * which looks up the views and binds the adapter to listItem. After that, rows are added to or
 * changed in listItem and notifyDataSetChanged is called so the list redraws; a new list object is
 * never needed.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import as.baselibray.ui.ListViewITTIaAdapter;
import as.golfit.R;
import as.golfit.ui.FrameToActivityCb;

import java.util.ArrayList;
import java.util.Map;

public class FragmentBaseList extends Fragment{
	 
	public FragmentManager fragmentManager;
	public View RootView;
	
	public ListViewITTIaAdapter mSimpleAdapter;
	/**
	 * The adapter holds this same list, so it must be changed in place and never reassigned, or
	 * the adapter would keep showing the old rows.
	 */
	public ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	
	private FrameToActivityCb mToActivityCb;
	public ListView mListView;
	public TextView msecondTitle;

	@Override
    public void onResume() {
    	super.onResume();
        Log.v("logdel", "FragmentBaseList onResume");
    }
	
	@Override
	public void onPause() { 
	  super.onPause(); 
	  Log.v("logdel", "FragmentBaseList onPause");
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
        Log.v("logdel", "FragmentBaseList onDestroy");
    }
	
	public void Regsiter_ToActivityCb(FrameToActivityCb cb) {
		mToActivityCb = cb;
	}
	
	/**
	 * Needs RootView set first, since every lookup goes through it. The row layout is fixed for
	 * all subclasses.
	 */
	public void As_initView() {
		
		msecondTitle = RootView.findViewById(R.id.e_active_title);
				
		mListView = RootView.findViewById(R.id.fragment_list_list);
		
		mSimpleAdapter = new ListViewITTIaAdapter(getActivity(),listItem,R.layout.list_item_imgtxt_imgA);	
		mListView.setAdapter(mSimpleAdapter);
	}
	
}
