/*
 * Stores reminders in the remind table, keyed by the bound band's name plus the reminder id, with
 * no primary key. add inserts without checking, and canSave caps a band at 10 rows. Each write,
 * and clear, takes the band name from device() when it is called, so they act on whichever band
 * BindApp has selected then. findByDevice takes the name as an argument instead and returns rows
 * in insertion order.
 */
package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import as.golfit.application.BindApp;

import com.blelibrary.data.AlertRemindData;

import java.util.List;

/** The reminders of each bound band (by its name), in SQLite; at most 10 a band. */
public class RemindDao extends BaseDao {

	public RemindDao() {
		super("remind.db", "CREATE TABLE remind (device TEXT, id INTEGER, idx INTEGER, time INTEGER, week INTEGER,"
				+ " type INTEGER, state INTEGER)");
	}

	/** The bound band's name, "" while none is bound. */
	public static String device() {
		// The first call caches the band in BindApp when it finds one, so the second call returns
		// that same band.
		return BindApp.getBindDevice() == null ? "" : BindApp.getBindDevice().deviceName;
	}

	public List<AlertRemindData> findByDevice(String device) {
		return rows(getReadableDatabase().query("remind", null, "device=?", new String[] { device }, null, null,
				"rowid"), c -> {
			AlertRemindData d = new AlertRemindData();
			// Column 0, the band name, is not read back; the indexes follow the CREATE order,
			// starting at id.
			d.id = c.getInt(1);
			d.index = c.getInt(2);
			d.time = c.getInt(3);
			d.week = c.getInt(4);
			d.type = c.getInt(5);
			d.state = c.getInt(6);
			return d;
		});
	}

	private ContentValues values(AlertRemindData d) {
		ContentValues v = new ContentValues();
		v.put("device", device());
		v.put("id", d.id);
		v.put("idx", d.index);
		v.put("time", d.time);
		v.put("week", d.week);
		v.put("type", d.type);
		v.put("state", d.state);
		return v;
	}

	public void add(AlertRemindData d) {
		getWritableDatabase().insert("remind", null, values(d));
	}

	public void update(AlertRemindData d) {
		// Both update and delete match every row with this band and id, so rows that share an id
		// change together.
		getWritableDatabase().update("remind", values(d), "device=? AND id=?", new String[] { device(), String.valueOf(d.id) });
	}

	public void delete(AlertRemindData d) {
		getWritableDatabase().delete("remind", "device=? AND id=?", new String[] { device(), String.valueOf(d.id) });
	}

	/** Drops the bound band's reminders. */
	public void clear() {
		getWritableDatabase().delete("remind", "device=?", new String[] { device() });
	}

	/** True when the reminder is already stored or fewer than 10 are. */
	public boolean canSave(AlertRemindData d) {
		SQLiteDatabase db = getReadableDatabase();
		String[] args = new String[] { device(), String.valueOf(d.id) };
		// Example: with 10 reminders stored, an id already among them returns true here (an edit),
		// while a new id fails the next test because 10 < 10 is false.
		if (DatabaseUtils.queryNumEntries(db, "remind", "device=? AND id=?", args) > 0)
			return true;
		return DatabaseUtils.queryNumEntries(db, "remind", "device=?", new String[] { device() }) < 10;
	}
}
