package as.golfit.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import as.golfit.application.BindApp;

import java.util.ArrayList;
import java.util.List;

/** A DAO's own SQLite file, made by its CREATE statements. */
abstract class BaseDao extends SQLiteOpenHelper {
	private final String[] tables;

	BaseDao(String file, String... tables) {
		super(BindApp.getInstance(), file, null, 1);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : tables)
			db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	interface Row<T> {
		T read(Cursor c);
	}

	/** Reads each row of the cursor, then closes it. */
	static <T> List<T> rows(Cursor c, Row<T> row) {
		List<T> list = new ArrayList<T>();
		while (c.moveToNext())
			list.add(row.read(c));
		c.close();
		return list;
	}
}
