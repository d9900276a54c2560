/* Stand-in for the band library's sport record of one day: time (the day, ms), steps, distance (m), calories (kcal). */
package com.blelibrary.data;

import java.io.Serializable;

public class SportData implements Serializable {
	public long time;
	public int stepCount;
	public float distance;
	public int calories;
}
