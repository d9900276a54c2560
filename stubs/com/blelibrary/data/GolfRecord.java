/*
 * Stand-in for the band library's golf round (one class for what the app also calls GolfData and
 * entity.GolfSummary): its date, course and the scores as par, score pairs, one pair per hole.
 */
package com.blelibrary.data;

import java.io.Serializable;

public class GolfRecord implements Serializable {
	public int id;
	public int year;
	public int month;
	public int day;
	public String courseName;
	public byte[] scores = new byte[36];
}
