/* Stand-in for the band library's sleep window: enable 0 off, start and end in minutes of the day (negative: unset). */
package com.blelibrary.data;

import java.io.Serializable;

public class Syncing implements Serializable {
	public int enable;
	public int startTime = -1;
	public int endTime = -1;
}
