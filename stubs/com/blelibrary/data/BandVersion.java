/* Stand-in for the band library's answer to a version request: the firmware version, e.g. "1.4". */
package com.blelibrary.data;

import java.io.Serializable;

public class BandVersion implements Serializable {
	public String version;

	public BandVersion(String version) {
		this.version = version;
	}
}
