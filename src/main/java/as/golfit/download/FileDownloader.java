package as.golfit.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a file over HTTP (GET) into the app's files. */
public class FileDownloader {
	private final Context context;

	public FileDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Saves the file at url under the app's files by its name: from byte from on, appended to what is there (0:
	 * the whole file); with replace false a copy already there is kept. name gets the local path [0] and the
	 * file's name [1]. Returns the bytes saved, -10 when the server has no such file, -1 when the server can't
	 * be reached or fails.
	 */
	public int download(String url, int from, String[] name, boolean replace) {
		name[1] = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(context.getFilesDir(), name[1]);
		name[0] = file.getPath();
		if (!replace && file.exists())
			return (int) file.length();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (from > 0)
				conn.setRequestProperty("Range", "bytes=" + from + "-");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND)
				return -10;
			if (code >= 300)
				return -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, from > 0);
			byte[] buf = new byte[4096];
			int n, total = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				total += n;
			}
			out.close();
			in.close();
			conn.disconnect();
			return total;
		} catch (IOException e) {
			return -1;
		}
	}
}
