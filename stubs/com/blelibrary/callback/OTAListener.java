/* Stand-in for the band library's listener of a file transfer to the band (firmware OTA, course map). */
package com.blelibrary.callback;

public interface OTAListener {
	void onSuccess();

	void onStateChanged(int state);

	/** The share sent so far, an Integer percent. */
	void onProgress(Object progress);

	void onError(int errorCode);
}
