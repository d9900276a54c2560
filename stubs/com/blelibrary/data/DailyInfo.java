/* Stand-in for the band library's daily summary; the app only passes it through a callback. */
package com.blelibrary.data;

import java.io.Serializable;

public class DailyInfo implements Serializable {
}
