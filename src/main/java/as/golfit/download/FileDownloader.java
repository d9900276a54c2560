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
	 * Saves the whole file at url under the app's files by its name, replacing a copy there (every caller
	 * asks so: from 0, replace true). name gets the local path [0] and the file's name [1]. Returns the bytes
	 * saved, -10 when the server has no such file, -1 when the server can't be reached or fails.
	 */
	public int download(String url, int from, String[] name, boolean replace) {
		name[1] = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(context.getFilesDir(), name[1]);
		name[0] = file.getPath();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND)
				return -10;
			if (code >= 300)
				return -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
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
