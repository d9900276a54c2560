package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import as.golfit.application.BindApp;

import com.blelibrary.data.GolfRecord;

import java.util.ArrayList;
import java.util.List;

/** The golf rounds pulled from the band, in SQLite. A round already stored is not stored again. */
public class GolfDao extends SQLiteOpenHelper {

	public GolfDao() {
		super(BindApp.getInstance(), "golf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE golf (id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER,"
				+ " day INTEGER, name TEXT, scores BLOB, UNIQUE (year, month, day, name, scores))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
		List<GolfRecord> list = new ArrayList<GolfRecord>();
		Cursor c = getReadableDatabase().query("golf", null, "year=?", new String[] { "" + year }, null, null,
				"month, day, id");
		while (c.moveToNext()) {
			GolfRecord r = new GolfRecord();
			r.id = c.getInt(0);
			r.year = c.getInt(1);
			r.month = c.getInt(2);
			r.day = c.getInt(3);
			r.courseName = c.getString(4);
			r.scores = c.getBlob(5);
			list.add(r);
		}
		c.close();
		return list;
	}
}
