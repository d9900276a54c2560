/*
 * Keeps three tables in sport.db. Daily sport and nightly sleep are keyed by a yyyyMMdd day
 * number, and heart-rate samples by their millisecond time. Each save replaces any row with the
 * same key, so a later record for the same day or instant overwrites the earlier one. Reads go
 * through range, which returns the rows whose key lies between two bounds (both included), sorted
 * by key. Day rows come back as that day's local midnight through timeOf.
 */
package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blelibrary.data.HeartRateData;
import com.blelibrary.data.SleepData;
import com.blelibrary.data.SportData;

import java.util.Calendar;
import java.util.List;

/** Sport per day, sleep per night and heart-rate samples, in SQLite. Days are yyyyMMdd numbers. */
public class SportDao extends BaseDao {

	public SportDao() {
		super("sport.db",
				"CREATE TABLE sport (day INTEGER PRIMARY KEY, steps INTEGER, distance REAL, calories INTEGER)",
				"CREATE TABLE sleep (day INTEGER PRIMARY KEY, light INTEGER, deep INTEGER)",
				"CREATE TABLE heart (time INTEGER PRIMARY KEY, rate INTEGER)");
	}

	public static int dayOf(Calendar c) {
		// MONTH is 0-based, hence the +1. Because the number is year*10000 + month*100 + day,
		// sorting the numbers sorts the days.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	public static int dayOf(long time) {
		// Calendar.getInstance uses the device's default time zone, so the day number follows
		// local time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return dayOf(c);
	}

	static long timeOf(int day) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so the result is local midnight of that day.
		c.clear();
		// Splits the number back: day/10000 is the year, day/100%100 is the month (made 0-based
		// again), and day%100 is the day of the month.
		c.set(day / 10000, day / 100 % 100 - 1, day % 100);
		return c.getTimeInMillis();
	}

	public void saveSport(SportData d) {
		ContentValues v = new ContentValues();
		// Every time within one day gives the same key, so only the last record saved for a day is
		// kept.
		v.put("day", dayOf(d.time));
		v.put("steps", d.stepCount);
		v.put("distance", d.distance);
		v.put("calories", d.calories);
		getWritableDatabase().insertWithOnConflict("sport", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveSleep(SleepData d) {
		ContentValues v = new ContentValues();
		v.put("day", dayOf(d.time));
		v.put("light", d.lightSleepMinutes);
		v.put("deep", d.deepSleepMinutes);
		getWritableDatabase().insertWithOnConflict("sleep", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveHeart(HeartRateData d) {
		ContentValues v = new ContentValues();
		// Two samples with the same millisecond replace each other.
		v.put("time", d.time);
		v.put("rate", d.heartRate);
		getWritableDatabase().insertWithOnConflict("heart", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private Cursor range(String table, String key, long from, long to) {
		// key is a column name joined into the SQL text, and the bounds are passed as arguments.
		return getReadableDatabase().query(table, null, key + ">=? AND " + key + "<=?",
				new String[] { String.valueOf(from), String.valueOf(to) }, null, null, key);
	}

	/** Sport of the days from..to (yyyyMMdd, both included). */
	public List<SportData> getSport(int from, int to) {
		return rows(range("sport", "day", from, to), c -> {
			SportData d = new SportData();
			// The time read back is that day's midnight, not the time that was saved.
			d.time = timeOf(c.getInt(0));
			d.stepCount = c.getInt(1);
			d.distance = c.getFloat(2);
			d.calories = c.getInt(3);
			return d;
		});
	}

	public List<SleepData> getSleep(int from, int to) {
		return rows(range("sleep", "day", from, to), c -> {
			SleepData d = new SleepData();
			d.time = timeOf(c.getInt(0));
			d.lightSleepMinutes = c.getInt(1);
			d.deepSleepMinutes = c.getInt(2);
			return d;
		});
	}

	/** Heart-rate samples of the day, by time. */
	public List<HeartRateData> getHeart(int day) {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(timeOf(day));
		// Adding one calendar day, rather than 24 hours, keeps days of 23 or 25 hours whole.
		end.add(Calendar.DATE, 1);
		// The end bound is one millisecond before the next midnight, so a sample taken exactly at
		// midnight belongs to the next day.
		return rows(range("heart", "time", timeOf(day), end.getTimeInMillis() - 1), c -> {
			HeartRateData d = new HeartRateData();
			d.time = c.getLong(0);
			d.heartRate = c.getInt(1);
			return d;
		});
	}
}
