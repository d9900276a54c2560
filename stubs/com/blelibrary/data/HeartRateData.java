/* Stand-in for the band library's heart-rate sample: time (ms) and beats per minute. */
package com.blelibrary.data;

import java.io.Serializable;

public class HeartRateData implements Serializable {
	public long time;
	public int heartRate;
}
