/*
 * Keeps two tables in userinfo.db. One holds a row per user id with the profile, targets, options
 * and notification switches of BodyRecord. The other holds a row per band name with that band's
 * sleep window, stored as a Syncing. Both saves replace the whole row with the same key, so a
 * caller should start from the record read by getUserInfo or getSyncing to keep fields it does not
 * change. Reads map columns by position, so the indexes must follow the CREATE order.
 */
package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import as.golfit.dao.dbentity.BodyRecord;

import com.blelibrary.data.Syncing;

/** The users' records, and the sleep window of each band, in SQLite. */
public class UserInfoDao extends BaseDao {

	public UserInfoDao() {
		super("userinfo.db", "CREATE TABLE user (userid TEXT PRIMARY KEY, sex INTEGER, height INTEGER, weight REAL,"
				+ " unit INTEGER, normaltarget INTEGER, lowtarget INTEGER, hightarget INTEGER, agecode INTEGER,"
				+ " activitylevel INTEGER, goalcode INTEGER, runvalue INTEGER, ptdev INTEGER, wallchat INTEGER,"
				+ " adv INTEGER, posmsg INTEGER)",
				"CREATE TABLE sleep (device TEXT PRIMARY KEY, enable INTEGER, starttime INTEGER, endtime INTEGER)");
	}

	/** The user's record; a new one (all zero) when none is stored. */
	public BodyRecord getUserInfo(String userId) {
		// With no row the record keeps Java defaults: zeros and false switches, with only userId
		// set.
		BodyRecord r = new BodyRecord();
		r.userId = userId;
		Cursor c = getReadableDatabase().query("user", null, "userid=?", new String[] { userId }, null, null, null);
		// userid is the primary key, so at most one row can match.
		if (c.moveToFirst()) {
			r.sex = c.getInt(1);
			r.height = c.getInt(2);
			r.weight = c.getFloat(3);
			r.unit = c.getInt(4);
			r.normalTarget = c.getInt(5);
			r.lowHeartRate = c.getInt(6);
			r.highHeartRate = c.getInt(7);
			r.ageCode = c.getInt(8);
			r.activityLevel = c.getInt(9);
			r.goalCode = c.getInt(10);
			r.runValue = c.getInt(11);
			// Only a stored 1 reads as on.
			r.ptDevNotice = c.getInt(12) == 1;
			r.wallChatNotice = c.getInt(13) == 1;
			r.advNotice = c.getInt(14) == 1;
			r.posMsgNotice = c.getInt(15) == 1;
		}
		c.close();
		return r;
	}

	public void updateUserInfo(BodyRecord r) {
		ContentValues v = new ContentValues();
		v.put("userid", r.userId);
		v.put("sex", r.sex);
		v.put("height", r.height);
		v.put("weight", r.weight);
		v.put("unit", r.unit);
		v.put("normaltarget", r.normalTarget);
		// lowHeartRate and highHeartRate go to the lowtarget and hightarget columns, matching the
		// indexes getUserInfo reads.
		v.put("lowtarget", r.lowHeartRate);
		v.put("hightarget", r.highHeartRate);
		v.put("agecode", r.ageCode);
		v.put("activitylevel", r.activityLevel);
		v.put("goalcode", r.goalCode);
		v.put("runvalue", r.runValue);
		v.put("ptdev", r.ptDevNotice ? 1 : 0);
		v.put("wallchat", r.wallChatNotice ? 1 : 0);
		v.put("adv", r.advNotice ? 1 : 0);
		v.put("posmsg", r.posMsgNotice ? 1 : 0);
		// The replace deletes the old row for this userid and inserts this one.
		getWritableDatabase().insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The band's sleep window; unset (off, negative times) when none is stored. */
	public Syncing getSyncing(String device) {
		// The Syncing defaults stay when no row exists for this band.
		Syncing s = new Syncing();
		Cursor c = getReadableDatabase().query("sleep", null, "device=?", new String[] { device }, null, null, null);
		if (c.moveToFirst()) {
			s.enable = c.getInt(1);
			s.startTime = c.getInt(2);
			s.endTime = c.getInt(3);
		}
		c.close();
		return s;
	}

	public void save(Syncing s, String device) {
		ContentValues v = new ContentValues();
		v.put("device", device);
		v.put("enable", s.enable);
		v.put("starttime", s.startTime);
		v.put("endtime", s.endTime);
		// Saving again under the same device name replaces that band's window, so each band has
		// one window.
		getWritableDatabase().insertWithOnConflict("sleep", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
