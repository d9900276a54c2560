/*
 * Lists golf rounds with the date (month shown as a text label), course name, total score and a
 * second sum taken from the scores array. Each row is a SwipeDragLayout with a hidden delete item
 * tagged with its position. A tap on the row is forwarded to the second listener given to
 * setBtn_onclick, along with the row's score view, whose tag holds the position. setBtn_onclick
 * must be called before rows are tapped.
 */
package as.golfit.ui.listadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import as.baselibray.util.LogUtil;
import as.golfit.R;
import as.golfit.util.UiUtils;

import com.blelibrary.data.GolfRecord;

import java.util.List;

public class GolfListNotesAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private List<GolfRecord> mSumaryNotesDataList = null;
	private int layou_id;
	private GolfListNotesAdapter.Holder holder = null;
	private android.view.View.OnClickListener btn_del;
	View.OnClickListener btn_onclick;

	public GolfListNotesAdapter(Context context, List<GolfRecord> mList, int layou_id)
	{
		super();
		this.context = context;
		this.mSumaryNotesDataList = mList;
		inflater = LayoutInflater.from(context);
		this.layou_id = layou_id;
	}

	/**
	 * The first listener handles the delete item; the second receives row taps through the swipe
	 * listener.
	 */
	public void setBtn_onclick(android.view.View.OnClickListener btn_del, View.OnClickListener btn_ons)
	{
		this.btn_del = btn_del;
		this.btn_onclick = btn_ons;
	}

	@Override
	public int getCount()
	{
		return mSumaryNotesDataList != null ? mSumaryNotesDataList.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		return getItem(position) != null ? getItem(position).hashCode() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mSumaryNotesDataList != null && mSumaryNotesDataList.size() > 0 && position < getCount() ? mSumaryNotesDataList
				.get(position) : null;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	public void remove(int position)
	{
		mSumaryNotesDataList.remove(position);
	}

	public void insert(int position, Object item)
	{
		mSumaryNotesDataList.add(position, (GolfRecord) item);
		this.notifyDataSetChanged();
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View contentView, ViewGroup arg2)
	{
		if (contentView == null)
		{
			contentView = inflater.inflate(layou_id, null);
			holder = new GolfListNotesAdapter.Holder();
			holder.golf_month = contentView.findViewById(R.id.golf_month);
			holder.golf_day = contentView.findViewById(R.id.golf_day);
			holder.golf_year = contentView.findViewById(R.id.golf_year);
			holder.golf_score = contentView.findViewById(R.id.golf_score);
			holder.golf_courcename = contentView.findViewById(R.id.golf_course_name);
			holder.glof_gannum = contentView.findViewById(R.id.glof_gannum);
			holder.item_del = contentView.findViewById(R.id.item_del);
			holder.mlayout = contentView.findViewById(R.id.mlayout);
			contentView.setTag(holder);
		} else
		{
			holder = (GolfListNotesAdapter.Holder) contentView.getTag();
		}
		GolfRecord mData = (GolfRecord) getItem(position);

		if (mData != null)
		{
			// Months 1–12 map to indices 0–11 of UiUtils.labelIds. A month of 0 or above 12
			// throws.
			int labels = UiUtils.labelIds[mData.month - 1];
			holder.golf_month.setText(context.getString(labels));
			holder.golf_year.setText("" + mData.year);
			holder.golf_day.setText("" + mData.day);
			holder.golf_courcename.setText(mData.courseName);
			int ganSum = 0;
			int gan = mData.scores.length;
			int score = 0;
			// entries come in pairs: even index is summed as ganSum, odd index as score
			for (int i = 0; i < gan / 2; i++)
			{
				score = score + mData.scores[i * 2 + 1];
				ganSum = ganSum + mData.scores[i * 2];
			}
			// With scores {4,5,3,3}, score is 5+3 = 8 and ganSum is 4+3 = 7, so the row shows "8"
			// and "/7". A trailing odd entry is left out.
			holder.golf_score.setText("" + score);
			holder.glof_gannum.setText("/" + ganSum);
			
			holder.item_del.setOnClickListener(btn_del);
			// The delete item starts hidden, and its tag holds the row position for the delete
			// listener.
			holder.item_del.setVisibility(View.INVISIBLE);
			holder.item_del.setTag(position);
			
			holder.mlayout.addListener(mListener);
			
			// Tagged with the position so the row-tap handler can read which round was chosen.
			holder.golf_score.setTag(position);
			
		}
		return contentView;
	}
	
	/**
	 * Shared by every row. Only onClick acts; the other events are only logged.
	 */
	private SwipeDragLayout.SwipeListener mListener = new SwipeDragLayout.SwipeListener()
	{
		@Override
		public void onUpdate(SwipeDragLayout layout, float openRatio)
		{
			LogUtil.log("test", "onUpdate:" + openRatio);
		}

		@Override
		public void onOpened(SwipeDragLayout layout)
		{
			LogUtil.log("test", "onOpened");
		}

		@Override
		public void onClosed(SwipeDragLayout layout)
		{
			LogUtil.log("test", "onClosed");
		}

		@Override
		public void onClick(SwipeDragLayout layout)
		{
			LogUtil.log("test", "onClick");
			// Passes this row's score view, whose position tag was set in getView, to the row-tap
			// listener.
			btn_onclick.onClick(layout.findViewById(R.id.golf_score));
		}
	};
	
	public void set(int id, Object object)
	{
		// Replaces the round at this index and redraws the list.
		mSumaryNotesDataList.set(id, (GolfRecord) object);
		this.notifyDataSetChanged();
	}

	class Holder
	{
		TextView golf_month;
		TextView golf_day;
		TextView golf_year;
		TextView golf_score;
		TextView golf_courcename;
		TextView glof_gannum;
		LinearLayout item_del;
		SwipeDragLayout mlayout;
	}
}
