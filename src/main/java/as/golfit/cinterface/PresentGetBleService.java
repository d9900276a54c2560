package as.golfit.cinterface;

import com.blelibrary.service.BluetoothLeService;

/** Hands a presenter the bound band service (null until it is bound). */
public interface PresentGetBleService {
	BluetoothLeService GetBleService();
}
