/* Stand-in for the band library's answer to a request: result 0 is ok; type 0 add, 1 modify, 2 delete. */
package com.blelibrary.data;

import java.io.Serializable;

public class BaseResultMessage implements Serializable {
	public int result;
	public int type;

	public BaseResultMessage(int result, int type) {
		this.result = result;
		this.type = type;
	}
}
