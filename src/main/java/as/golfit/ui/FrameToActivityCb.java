package as.golfit.ui;

import android.app.Fragment;

import com.blelibrary.service.BluetoothLeService;

/** A fragment's calls to its activity. Each activity answers only its own. */
public interface FrameToActivityCb {
	default void Cb_Activity(Fragment fragment, String tag) {}

	default BluetoothLeService Cb_GetBleService() { return null; }

	default Object Cb_ReadData(String key) { return null; }

	default boolean Cb_IsBleServized() { return false; }
}
