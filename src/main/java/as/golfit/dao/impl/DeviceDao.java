/*
 * Keeps bound bands in the device table of device.db, one row per address (the primary key), read
 * back in insertion order. getAll reads columns by position, so its indexes must follow the CREATE
 * column order. selectDevice rewrites every row so that only the chosen address is selected, then
 * hands the band to BindApp, which caches it and sets the sync time.
 */
package as.golfit.dao.impl;

import android.content.ContentValues;

import as.golfit.application.BindApp;
import as.golfit.dao.dbentity.BoundDevice;

import java.util.List;

/** The bound bands, in SQLite. */
public class DeviceDao extends BaseDao {

	public DeviceDao() {
		super("device.db", "CREATE TABLE device (address TEXT PRIMARY KEY, name TEXT, type INTEGER, state INTEGER,"
				+ " selected INTEGER, firmware INTEGER)");
	}

	public List<BoundDevice> getAll() {
		return rows(getReadableDatabase().query("device", null, null, null, null, null, "rowid"), c -> {
			BoundDevice d = new BoundDevice();
			d.deviceAddress = c.getString(0);
			d.deviceName = c.getString(1);
			d.deviceType = c.getInt(2);
			d.state = c.getInt(3);
			// Any stored value other than 1 reads as unselected.
			d.selected = c.getInt(4) == 1;
			d.firmwareVersion = c.getInt(5);
			return d;
		});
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

	/**
	 * Matches rows by address, so a band that was never inserted changes nothing.
	 */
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
		// Set on the argument as well, because it may be a different object from the row read
		// above, and BindApp caches this object.
		device.selected = true;
		BindApp.setBoundDevice(device);
	}

	/** Sets a value of the selected band: 0 is its firmware version. */
	public void setValue(int key, int value) {
		if (key == 0) {
			ContentValues v = new ContentValues();
			v.put("firmware", value);
			// Matches on the selected flag, so when no band is selected no row changes.
			getWritableDatabase().update("device", v, "selected=1", null);
		}
	}
}
