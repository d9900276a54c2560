/*
 * Shows a golf round's date and course name, a per-hole list, and score, par and points totals
 * from one GolfRecord. onCreateView builds the views and totals first. As_initData then turns the
 * scores array into GolfHoleSummary rows in the same list already handed to the adapter.
 * GetBleService passes on the activity's Bluetooth service, so Regsiter_ToActivityCb must be
 * called before it is used.
 */
package as.golfit.ui.frame;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import as.golfit.R;
import as.golfit.util.UiUtils;
import as.golfit.sync.record.GolfHoleSummary;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.ui.FrameToActivityCb;
import as.golfit.ui.listadapter.GolfListDetailNotesAdapter;

import com.blelibrary.data.GolfRecord;
import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows per-hole details and totals for one GolfRecord round. InitShowData must be called before
 * onCreateView, because setup reads mcurrGolfData.
 */
public class FragmentGolfDetails extends Fragment implements
		PresentGetBleService {
	private View RootView;
	private FrameToActivityCb mToActivityCb;
	private GolfRecord mcurrGolfData;

	private TextView detail_date;
	private TextView source_name;
	private ListView mListView;

	private TextView detail_score_total;
	private TextView detail_par_total;
	private TextView detail_points_total;

	private List<GolfHoleSummary> mlistsumary = new ArrayList<GolfHoleSummary>();
	private GolfListDetailNotesAdapter mSumaryadapter;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RootView = inflater
				.inflate(R.layout.activity_golf_details, container, false);

		As_initView();
		// Runs after As_initView, so rows are added to mlistsumary after the adapter was built on
		// that list.
		As_initData();
		return RootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("logdel", "FragmentCharMain onDestroy");
	}

	@Override
	public BluetoothLeService GetBleService() {
		return mToActivityCb.Cb_GetBleService();
	}

	public void InitShowData(GolfRecord golfdata) {
		mcurrGolfData = golfdata;
	}

	public void Regsiter_ToActivityCb(FrameToActivityCb toActivityCb) {
		mToActivityCb = toActivityCb;
	}

	private void As_initData() {
		// scores holds pairs per hole, par then score, and an odd trailing entry is ignored.
		// Points are score minus par, e.g. par 4 and score 5 give 1.
		for (int i = 0; i < mcurrGolfData.scores.length/2; i++) {
			GolfHoleSummary golfsumary= new GolfHoleSummary();
			golfsumary.par = mcurrGolfData.scores[i * 2];
			golfsumary.score = mcurrGolfData.scores[i * 2 + 1];
			golfsumary.points = golfsumary.score - golfsumary.par;
			golfsumary.detail = " ";
			
			mlistsumary.add(golfsumary);
		}
	}

	private void As_initView() {
		mListView = RootView
				.findViewById(R.id.listdetails_listview);

		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mSumaryadapter = new GolfListDetailNotesAdapter(this.getActivity(),
				mlistsumary, R.layout.activity_listsumary_item);
 
		mListView.setAdapter(mSumaryadapter);
		mListView.setOnItemClickListener(onItemClick);

		detail_date = RootView
				.findViewById(R.id.listdetails_detail_data);
		// month is 1-based, so month 1 reads labelIds[0]. The text is label, day and year
		// separated by two spaces.
		String dateStr = getString(UiUtils.labelIds[mcurrGolfData.month - 1]) + "  "
				+ mcurrGolfData.day + "  " + mcurrGolfData.year;
		detail_date.setText(dateStr);

		source_name = RootView.findViewById(R.id.listdetails_source_name);
		source_name.setText(mcurrGolfData.courseName);

		String[] total = GetToal();
		detail_score_total = RootView
				.findViewById(R.id.listdetails_score_total);
		detail_score_total.setText(total[0]);

		detail_par_total = RootView
				.findViewById(R.id.listdetails_par_total);
		detail_par_total.setText(total[1]);

		detail_points_total = RootView
				.findViewById(R.id.listdetails_points_total);
		detail_points_total.setText(total[2]);
	}

	/**
	 * Returns score, par and points totals as strings in that order, reading the same par-score
	 * pairs. points is recomputed on each hole, so it ends as total score minus total par; e.g.
	 * holes (4,5) and (3,3) give 8, 7 and 1. An empty scores array gives 0 for all three.
	 */
	private String[] GetToal() {
		String[] total = new String[3];

		int score = 0;
		int par = 0;
		int points = 0;

		int scorlen = mcurrGolfData.scores.length;
		for (int i = 0; i < scorlen/2; i++) {
			score += mcurrGolfData.scores[i * 2 + 1];
			par += mcurrGolfData.scores[i * 2];
			points = score - par;
		}
		total[0] = "" + score;
		total[1] = "" + par;
		total[2] = "" + points;

		return total;
	}

	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

}
