/*
 * Lists a round's holes, one row each, with hole number, score, par, points and a detail note. The
 * points cell gets a different background for positive, negative and zero points. Rows reuse a
 * Holder stored in the view tag, and the caller's list is edited in place. remove does not refresh
 * the list, while insert and set do.
 */
package as.golfit.ui.listadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import as.golfit.R;
import as.golfit.sync.record.GolfHoleSummary;

import java.util.List;

public class GolfListDetailNotesAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private List<GolfHoleSummary> mSumaryNotesDataList = null;
	private int layou_id;
	private GolfListDetailNotesAdapter.Holder holder = null;

	public GolfListDetailNotesAdapter(Context context, List<GolfHoleSummary> mList, int layou_id)
	{
		super();
		this.context = context;
		this.mSumaryNotesDataList = mList;
		inflater = LayoutInflater.from(context);
		this.layou_id = layou_id;
	}

	@Override
	public int getCount()
	{
		return mSumaryNotesDataList != null ? mSumaryNotesDataList.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the item's hashCode, or 0 past the end of the list.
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
		mSumaryNotesDataList.add(position, (GolfHoleSummary) item);
		this.notifyDataSetChanged();
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View contentView, ViewGroup arg2)
	{

		if (contentView == null)
		{
			contentView = inflater.inflate(layou_id, null);
			holder = new GolfListDetailNotesAdapter.Holder();
			holder.detail_index = contentView.findViewById(R.id.detail_index);
			holder.detail_score = contentView.findViewById(R.id.detail_score);
			holder.detail_par = contentView.findViewById(R.id.detail_par);
			holder.detail_points = contentView.findViewById(R.id.detail_points);
			holder.detail_txt = contentView.findViewById(R.id.detail_txt);
			holder.txt_underline = contentView.findViewById(R.id.txt_underline);

			contentView.setTag(holder);
		} else
		{
			holder = (GolfListDetailNotesAdapter.Holder) contentView.getTag();
		}
		GolfHoleSummary mData = (GolfHoleSummary) getItem(position);

		if (mData != null)
		{
			// The hole number comes from the row's position, starting at 1, and not from the
			// summary.
			holder.detail_index.setText("" + (position + 1));
			holder.detail_score.setText("" + mData.score);
			holder.detail_par.setText("" + mData.par);
			holder.detail_points.setText("" + mData.points);
			// The three branches cover every int, so a recycled row always has its background
			// replaced.
			if (mData.points > 0)
			{
				holder.detail_points.setBackgroundResource(R.drawable.bg_birdy);
			} else if (mData.points < 0)
			{
				holder.detail_points.setBackgroundResource(R.drawable.bg_par);
			}else if(mData.points == 0){
				holder.detail_points.setBackgroundResource(R.drawable.bg_txt_golf_point);
			}
				
			
			// String concatenation turns a null detail into the text "null".
			holder.detail_txt.setText(""+mData.detail);
		}
		return contentView;
	}

	public void set(int id, Object object)
	{
		mSumaryNotesDataList.set(id, (GolfHoleSummary) object);
		this.notifyDataSetChanged();
	}

	class Holder
	{
		TextView detail_index;
		TextView detail_score;
		TextView detail_par;
		TextView detail_points;
		TextView detail_txt;
		TextView txt_underline;
	}
}
