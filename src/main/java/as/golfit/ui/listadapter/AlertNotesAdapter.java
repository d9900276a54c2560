/*
 * Shows reminders in a list, with each row giving the time, type and repeat days. In delete mode a
 * row shows a delete button and a more arrow; otherwise it shows an on/off toggle. Row views are
 * reused through a Holder stored as the view's tag. Both buttons carry their reminder as a tag, so
 * the supplied click listeners can tell which item was hit. The caller's list is edited in place.
 * remove and setAdapterDelButton do not refresh the list, so the caller must call
 * notifyDataSetChanged after them.
 */
package as.golfit.ui.listadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import as.baselibray.ui.CustomTextView;
import as.baselibray.util.TimeFormatUtil;
import as.golfit.R;
import as.golfit.util.UiUtils;

import com.blelibrary.data.AlertRemindData;

import java.util.List;

public class AlertNotesAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private List<AlertRemindData> mSumaryNotesDataList = null;
	private int layou_id;
	/**
	 * Reused for each getView call, so it only refers to the row being bound at that moment.
	 */
	private AlertNotesAdapter.Holder holder = null;
	private boolean showDelButton;
	private OnClickListener delItemClicked;
	private OnClickListener itemToggleButtonClicked;
	
	public AlertNotesAdapter(Context context, List<AlertRemindData> mList, int layou_id, 
							 OnClickListener delItemClicked, OnClickListener itemToggleButtonClicked, boolean showDelButton)
	{
		super();
		this.context = context;
		this.mSumaryNotesDataList = mList;
		inflater = LayoutInflater.from(context);
		this.layou_id = layou_id;
		this.delItemClicked = delItemClicked;
		this.itemToggleButtonClicked = itemToggleButtonClicked;
		this.showDelButton = showDelButton;
	}
	
	public void setAdapterDelButton(boolean show){
		this.showDelButton = show;
	}

	@Override
	public int getCount()
	{
		return mSumaryNotesDataList != null ? mSumaryNotesDataList.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
				// The id is the item's hashCode, or 0 for a position past the end.
				return getItem(position) != null ? getItem(position).hashCode(): 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for a missing or empty list or a position at or past the end. A negative
		// position is not guarded.
		return mSumaryNotesDataList != null && mSumaryNotesDataList.size() > 0 && position < getCount() ? mSumaryNotesDataList.get(position) : null;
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
		mSumaryNotesDataList.add(position, (AlertRemindData) item);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup arg2)
	{

		if (contentView == null)
		{
			contentView = inflater.inflate(layou_id, null);
			holder = new AlertNotesAdapter.Holder();
			holder.alert_time = contentView.findViewById(R.id.tv_alert_time);
			holder.alert_type = contentView.findViewById(R.id.tv_alert_type);
			holder.alert_week = contentView.findViewById(R.id.tv_alert_week);
			holder.time_format = contentView.findViewById(R.id.time_format);
			holder.btn_more = contentView.findViewById(R.id.btn_more);
			holder.btn_onoff = contentView.findViewById(R.id.btn_onoff);
			holder.btn_del = contentView.findViewById(R.id.item_del);
			contentView.setTag(holder);
		} else
		{
			holder = (AlertNotesAdapter.Holder) contentView.getTag();
		}
		AlertRemindData mData = (AlertRemindData) getItem(position);
		Log.v("TEST123","mData:"+mData.week +  " mData." +mData.state +  " mData:" + mData.id);
		
		if (mData != null)
		{
			// Delete mode shows the delete button and hides and unlinks the toggle. A recycled row
			// needs both listeners reset, or it could fire the other mode's handler.
			if(showDelButton == true)
			{
				holder.btn_del.setVisibility(View.VISIBLE);
				holder.btn_del.setOnClickListener(delItemClicked);
				
				holder.btn_onoff.setVisibility(View.GONE);
				holder.btn_onoff.setOnClickListener(null);
				holder.btn_more.setVisibility(View.VISIBLE);
			}else{
				holder.btn_del.setVisibility(View.GONE);
				holder.btn_del.setOnClickListener(null);
				
				// bit 0x80 of the week mask marks the alert as switched on
				if((mData.week & 0x80) > 0){
					holder.btn_onoff.setChecked(true);
				}else{
					holder.btn_onoff.setChecked(false);
				}
				holder.btn_onoff.setVisibility(View.VISIBLE);
				holder.btn_onoff.setOnClickListener(itemToggleButtonClicked);
				
				holder.btn_more.setVisibility(View.INVISIBLE);
			}
			
			// Both buttons get the reminder as their tag in either mode, so a listener reads the
			// item from v.getTag().
			holder.btn_del.setTag(mData);
			holder.btn_onoff.setTag(mData);

			// Format 0 shows the 24-hour time directly. Any other value uses the 12-hour form
			// below.
			int time_z = TimeFormatUtil.getTimeFormat(context);
			String format = "";
			if (time_z == 0)
			{
				holder.alert_time.setText(String.format("%02d:%02d", mData.time / 60, mData.time % 60));
			} else
			{
				// Hour 0 becomes 12 AM, 12 stays 12 PM, and 13–23 drop by 12. For example, 810
				// minutes (13:30) shows "01:30" with PM.
				int hour = mData.time / 60;
				if (hour < 12)
				{
					format = "AM";
					if (hour == 0)
						hour = 12;
				} else
				{
					format = "PM";
					if (hour > 12)
						hour = hour - 12;
				}
				holder.alert_time.setText(String.format("%02d:%02d", hour, mData.time % 60));
			}
			// In 24-hour mode the label is set to the empty string, which clears any AM/PM left on
			// a recycled row.
			holder.time_format.setText(format);
			String mWeek = UiUtils.describeDays(context, mData.week);
			holder.alert_week.setText(mWeek);
			// The check keeps the index inside UiUtils.statusIds.
			if (mData.type >= 0 && mData.type < UiUtils.statusIds.length)
			{
				String statusText = context.getString(UiUtils.statusIds[mData.type]);
				holder.alert_type.setText(statusText);
			}
		}
		
		
		
		return contentView;

	}

	public void set(int id, Object object)
	{
		// Replaces the item at this index and redraws the list.
		mSumaryNotesDataList .set(id, (AlertRemindData) object);
		this.notifyDataSetChanged();
	}

	/** Removes the reminder with this id from the list; false when none has it. */
	public boolean delItemById(int id)
	{
		// Stops at the first reminder whose id matches, so with duplicate ids only one is removed
		// per call.
		for (int i = 0; i < mSumaryNotesDataList.size(); i++)
		{
			if (mSumaryNotesDataList.get(i).id == id)
			{
				mSumaryNotesDataList.remove(i);
				this.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	class Holder
	{
		TextView alert_time;
		TextView alert_type;
		CustomTextView alert_week;
		TextView time_format;
		ImageButton btn_more;
		ToggleButton btn_onoff;
		ImageButton btn_del;
	}
}
