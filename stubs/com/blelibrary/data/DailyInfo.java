package com.blelibrary.data;

import java.io.Serializable;

/** Stand-in for the band library's daily summary; the app only passes it through a callback. */
public class DailyInfo implements Serializable {
}
