/* Stand-in for the band library's sleep record of one night: time (the day it ends, ms), light and deep minutes. */
package com.blelibrary.data;

import java.io.Serializable;

public class SleepData implements Serializable {
	public long time;
	public int lightSleepMinutes;
	public int deepSleepMinutes;
}
