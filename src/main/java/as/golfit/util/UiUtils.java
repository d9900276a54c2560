/*
 * Static UI helpers: a toast with set gravity, tables of string resource ids, and text for a
 * weekday bitmask. The currentRemind field holds one alarm shared across screens.
 */
package as.golfit.util;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.widget.Toast;

import as.golfit.R;

import com.blelibrary.data.AlertRemindData;

public class UiUtils {

	/** Golf sync step: the rounds are in SQLite; the data is "<summaries> <rounds>". */
	public static final int TYPE_SYN_DATA_FINISH = 2;

	public static void toast(Context context, int resId, int gravity) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Twelve label name ids, indexed 0 to 11.
	 */
	public static int []labelIds= {R.string.label_name_0,R.string.label_name_1,
			R.string.label_name_2,R.string.label_name_3,
			R.string.label_name_4,R.string.label_name_5,
			R.string.label_name_6,R.string.label_name_7,
			R.string.label_name_8,R.string.label_name_9,
			R.string.label_name_10,R.string.label_name_11,};
	/**
	 * Indexed by weekday bit: bit 0 Sunday through bit 6 Saturday.
	 */
	public static int []weekdayNameIds={R.string.remind_sun,R.string.remind_mon,
			R.string.remind_tue,R.string.remind_wed,R.string.remind_thu,
			R.string.remind_fri,R.string.remind_sta,};
	
	public static AlertRemindData currentRemind;
	public static int []statusIds={R.string.callings,R.string.messages,
			R.string.othernotifications,R.string.service,R.string.mail,R.string.phone,};
	
	/**
	 * Lists the names for bits 0 to 6 with a trailing comma; a mask of 0 gives an empty string.
	 * Bit 7 (the on flag) is ignored. When the low seven bits are exactly 0x1F the workdays text
	 * replaces the list, and 0x7F gives the every day text; for example 0x9F becomes workdays.
	 */
	public static String describeDays(Context context,int days){
		String type="";
		for(int i=0;i<7;i++){
			if((days&(1<<i))>0){
				type+=context.getString(weekdayNameIds[i])+",";
			}
		}
		if((days&0x7f)==0x1f){
			type=context.getString(R.string.workdays);
		}else if((days&0x7f)==0x7f){
			type=context.getString(R.string.everyday);
		}
		return type;
	}
	
	/**判断日期类型是否被选中*/
	public static boolean isDaySet(Context context,int days,int daytype){
		// daytype is a bit index from 0 to 6, matching weekdayNameIds.
		return ((days&(1<<daytype))>0);
	}

	public static void hideFragment(FragmentTransaction transaction,
			Fragment page) {
		if(page!=null){
			transaction.hide(page);
		}
	}
	
}
