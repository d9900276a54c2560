/* Stand-in for the band library's user profile: sex 0 male, height in cm, weight in the unit's measure, unit 0 metric 1 imperial. */
package com.blelibrary.data;

import java.io.Serializable;

public class ProfileData implements Serializable {
	public byte sex;
	public int height;
	public int weight;
	public int unit;
}
