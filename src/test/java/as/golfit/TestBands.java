package as.golfit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import as.golfit.dao.dbentity.BoundDevice;
import as.golfit.dao.impl.DeviceDao;

import com.blelibrary.band.Band;
import com.blelibrary.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test setup: bands in reach, bound bands, and the app's service as binding creates it. */
public final class TestBands {

	/** Puts a band in reach, the only one. */
	public static Band inReach(String name, String address) {
		Band.inReach.clear();
		Band band = new Band(name, address);
		Band.inReach.put(address, band);
		return band;
	}

	/** Stores a bound band. */
	public static void bound(String address, String name, boolean selected) {
		BoundDevice d = new BoundDevice();
		d.deviceAddress = address;
		d.deviceName = name;
		d.selected = selected;
		DeviceDao dao = new DeviceDao();
		dao.insert(d);
		dao.close();
	}

	/** Creates the service that binding hands the app, linked to the band at this address (none: null). */
	public static BluetoothLeService service(String linkTo) {
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		if (linkTo != null)
			service.connect(linkTo);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(null));
		return service;
	}
}
