/*
 * Downloads one URL into one file on a worker thread and relays each stage to a DownloadCallback:
 * onDownloadPrepare runs first on the main thread, progress percentages arrive through
 * publishProgress, and onCompleted gets the result with the path. The callback's onCancel is
 * polled on the worker between chunks. filePath is written in doInBackground and read in
 * onPostExecute, so each instance serves exactly one download.
 */
package com.quavirex.haoyi.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file: execute(url, filePath). It reports to the callback on the main thread (start,
 * percent, end) and stops when the callback says the download is cancelled.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private static final int TIMEOUT = 15000;
	private final DownloadCallback callback;
	private String filePath;

	public DownloadAsyncTask(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onDownloadPrepare();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		filePath = params[1];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// total is -1 when the server sends no length, and then no percent is published. done
			// is a long, so done * 100 cannot overflow int: 8192 of 200000 bytes gives 819200 /
			// 200000 = 4.
			int total = conn.getContentLength();
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					// Checked before each write, so a cancel stops within one 8 KB chunk and the
					// task reports false.
					if (callback.onCancel()) {
						return false;
					}
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onChangeProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean isSuc) {
		callback.onCompleted(isSuc, filePath);
	}
}
