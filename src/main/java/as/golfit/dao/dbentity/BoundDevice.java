/*
 * Holds one bound band's row as DeviceDao reads and writes it. firmwareVersion has no setter, so
 * DeviceDao fills it directly.
 */
package as.golfit.dao.dbentity;

/** A band that was bound: address, name, type, state, selected flag and firmware version (tenths). */
public class BoundDevice {
	public String deviceName;
	public String deviceAddress;
	public int deviceType;
	public int state;
	/**
	 * DeviceDao stores this as 1 or 0, and selectDevice leaves it true on one address only.
	 */
	public boolean selected;
	public int firmwareVersion;

	public String getDeviceName() {
		return deviceName;
	}

	public void setName(String name) {
		deviceName = name;
	}

	public String getAddress() {
		return deviceAddress;
	}

	public void setAddress(String address) {
		deviceAddress = address;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
