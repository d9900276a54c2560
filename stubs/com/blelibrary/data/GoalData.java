/* Stand-in for the band library's daily targets, as the band holds them. */
package com.blelibrary.data;

import java.io.Serializable;

public class GoalData implements Serializable {
	public int normalTarget;
	public int lowTarget;
	public int highTarget;
}
