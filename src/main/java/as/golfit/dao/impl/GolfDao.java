package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.blelibrary.data.GolfRecord;

import java.util.List;

/** The golf rounds pulled from the band, in SQLite. A round already stored is not stored again. */
public class GolfDao extends BaseDao {

	public GolfDao() {
		super("golf.db", "CREATE TABLE golf (id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER,"
				+ " day INTEGER, name TEXT, scores BLOB, UNIQUE (year, month, day, name, scores))");
	}

	/** Stores the round; false when it was stored before. */
	public boolean add(GolfRecord r) {
		ContentValues v = new ContentValues();
		v.put("year", r.year);
		v.put("month", r.month);
		v.put("day", r.day);
		v.put("name", r.courseName);
		v.put("scores", r.scores);
		return getWritableDatabase().insertWithOnConflict("golf", null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	/** The rounds of a year, oldest first. */
	public List<GolfRecord> findByYear(int year) {
		return rows(getReadableDatabase().query("golf", null, "year=?", new String[] { "" + year }, null, null,
				"month, day, id"), c -> {
			GolfRecord r = new GolfRecord();
			r.id = c.getInt(0);
			r.year = c.getInt(1);
			r.month = c.getInt(2);
			r.day = c.getInt(3);
			r.courseName = c.getString(4);
			r.scores = c.getBlob(5);
			return r;
		});
	}
}
