package as.golfit.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import as.golfit.application.BindApp;
import as.golfit.dao.dbentity.BoundDevice;

import java.util.ArrayList;
import java.util.List;

/** The bound bands, in SQLite. */
public class DeviceDao extends SQLiteOpenHelper {

	public DeviceDao() {
		super(BindApp.getInstance(), "device.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (address TEXT PRIMARY KEY, name TEXT, type INTEGER, state INTEGER,"
				+ " selected INTEGER, firmware INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<BoundDevice> getAll() {
		List<BoundDevice> list = new ArrayList<BoundDevice>();
		Cursor c = getReadableDatabase().query("device", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			BoundDevice d = new BoundDevice();
			d.deviceAddress = c.getString(0);
			d.deviceName = c.getString(1);
			d.deviceType = c.getInt(2);
			d.state = c.getInt(3);
			d.selected = c.getInt(4) == 1;
			d.firmwareVersion = c.getInt(5);
			list.add(d);
		}
		c.close();
		return list;
	}

	private ContentValues values(BoundDevice d) {
		ContentValues v = new ContentValues();
		v.put("address", d.deviceAddress);
		v.put("name", d.deviceName);
		v.put("type", d.deviceType);
		v.put("state", d.state);
		v.put("selected", d.selected ? 1 : 0);
		v.put("firmware", d.firmwareVersion);
		return v;
	}

	public void insert(BoundDevice d) {
		getWritableDatabase().insert("device", null, values(d));
	}

	public void updateAll(List<BoundDevice> list) {
		for (BoundDevice d : list)
			getWritableDatabase().update("device", values(d), "address=?", new String[] { d.deviceAddress });
	}

	/** Selects this band and unselects the others. */
	public void selectDevice(BoundDevice device) {
		List<BoundDevice> list = getAll();
		for (BoundDevice d : list)
			d.selected = d.deviceAddress.equals(device.deviceAddress);
		updateAll(list);
		device.selected = true;
		BindApp.setBoundDevice(device);
	}

	/** Sets a value of the selected band: 0 is its firmware version. */
	public void setValue(int key, int value) {
		if (key == 0) {
			ContentValues v = new ContentValues();
			v.put("firmware", value);
			getWritableDatabase().update("device", v, "selected=1", null);
		}
	}
}
