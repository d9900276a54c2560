package com.blelibrary.data;

import java.io.Serializable;

/** Stand-in for the band library's heart-rate sample: time (ms) and beats per minute. */
public class HeartRateData implements Serializable {
	public long time;
	public int heartRate;
}
