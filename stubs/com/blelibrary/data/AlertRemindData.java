/*
 * Stand-in for the band library's reminder (one alarm on the band): time of day in minutes, repeat-day mask
 * (bit i = weekday i from Sunday, bit 7 = on), type (index into the app's alarm types), id on the band, slot
 * index as the band lists it, on/off state (1 on, 2 off).
 */
package com.blelibrary.data;

import java.io.Serializable;

public class AlertRemindData implements Serializable {
	public int id;
	public int index;
	public int time;
	public int week;
	public int type;
	public int state;
}
