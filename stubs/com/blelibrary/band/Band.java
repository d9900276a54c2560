/*
 * Stand-in for the golf band, a device that can't be had here: its state, in memory. The bands in
 * reach are listed by address; BluetoothLeService hands each request to the linked band, which
 * changes its state and answers with the broadcast the app listens for.
 */
package com.blelibrary.band;

import com.blelibrary.data.AlertRemindData;
import com.blelibrary.data.BaseResultMessage;
import com.blelibrary.data.GoalData;
import com.blelibrary.data.GolfRecord;
import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.ProfileData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;
import com.blelibrary.data.Syncing;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Band {
	/** The bands in reach, by address. Runs and tests put bands here. */
	public static final Map<String, Band> inReach = new HashMap<String, Band>();

	public String name;
	public String address;
	/** Firmware version as the band reports it, e.g. "1.4". */
	public String version = "1.0";

	public Band(String name, String address) {
		this.name = name;
		this.address = address;
	}

	/** The reminders set on the band (time, week, type), in its order: a reminder's id is its position. */
	public List<AlertRemindData> reminders = new ArrayList<AlertRemindData>();

	/** Adds a reminder at the end; fails (result 1) when 10 are set. Answer type 0. */
	public BaseResultMessage addRemind(AlertRemindData d) {
		if (reminders.size() >= 10)
			return new BaseResultMessage(1, 0);
		AlertRemindData r = new AlertRemindData();
		reminders.add(r);
		setRemind(r, d);
		return new BaseResultMessage(0, 0);
	}

	/** Changes the reminder with d's id; fails when there is none. Answer type 1. */
	public BaseResultMessage updateRemind(AlertRemindData d) {
		if (d.id < 0 || d.id >= reminders.size())
			return new BaseResultMessage(1, 1);
		setRemind(reminders.get(d.id), d);
		return new BaseResultMessage(0, 1);
	}

	/** Removes the reminder with d's id; the ones after it move up. Answer type 2. */
	public BaseResultMessage deleteRemind(AlertRemindData d) {
		if (d.id < 0 || d.id >= reminders.size())
			return new BaseResultMessage(1, 2);
		reminders.remove(d.id);
		return new BaseResultMessage(0, 2);
	}

	static void setRemind(AlertRemindData r, AlertRemindData d) {
		r.time = d.time;
		r.week = d.week;
		r.type = d.type;
	}

	/** The reminders as the band lists them: id is the position, index counts from 1. */
	public ArrayList<AlertRemindData> allReminds() {
		ArrayList<AlertRemindData> list = new ArrayList<AlertRemindData>();
		for (int i = 0; i < reminders.size(); i++) {
			AlertRemindData r = new AlertRemindData();
			setRemind(r, reminders.get(i));
			r.id = i;
			r.index = i + 1;
			list.add(r);
		}
		return list;
	}

	/** The user's settings as last sent (null until sent): profile, targets, options (screen direction,
	 * distance unit, time format, run value), the clock (phone time of the last time sync, 0 before
	 * any) and the sleep window. */
	public ProfileData profile;
	public GoalData goal;
	public int[] options = new int[4];
	public long time;
	public Syncing sleepWindow;

	/** Sport per day, sleep per night (by the day it ends) and heart-rate samples the band recorded. */
	public List<SportData> sportDays = new ArrayList<SportData>();
	public List<SleepData> sleepDays = new ArrayList<SleepData>();
	public List<HeartRateData> heartSamples = new ArrayList<HeartRateData>();

	static boolean isToday(long time) {
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** Today's sport so far (zero before the first step). */
	public SportData todaySport() {
		for (SportData d : sportDays)
			if (isToday(d.time))
				return d;
		SportData d = new SportData();
		d.time = System.currentTimeMillis();
		return d;
	}

	/** The sport of the days before today. */
	public ArrayList<SportData> sportHistory() {
		ArrayList<SportData> list = new ArrayList<SportData>();
		for (SportData d : sportDays)
			if (!isToday(d.time))
				list.add(d);
		return list;
	}

	/** Golf rounds the band recorded. */
	public List<GolfRecord> golfRounds = new ArrayList<GolfRecord>();

	/** Battery charge in percent: a file transfer needs 20 or more (else error -3). */
	public int battery = 100;
	/** The course map last sent, null before any. */
	public byte[] map;

	/** Installs a firmware file, whose first line is its version ("1.5"): 0, -3 battery low, -4 no version in it. */
	public int installFirmware(byte[] file) {
		if (battery < 20)
			return -3;
		String first = new String(file, Charset.forName("UTF-8")).split("\n")[0].trim();
		try {
			Float.parseFloat(first);
		} catch (NumberFormatException e) {
			return -4;
		}
		version = first;
		return 0;
	}

	/** Keeps a course map file: 0, or -3 battery low. */
	public int installMap(byte[] file) {
		if (battery < 20)
			return -3;
		map = file;
		return 0;
	}
}
