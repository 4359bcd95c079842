/*
 * Streams an HTTP resource into a local file, reporting progress through a Callback. Success is
 * decided by comparing the bytes written with the server's Content-Length. download blocks the
 * calling thread. stop, called from another thread, sets the volatile flag that the read loop
 * checks between chunks. Exceptions during the transfer are printed rather than thrown and end in
 * onFailed, with the partial file deleted.
 */
package com.quarorex.beststitcher.apptool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileDownloader {

	public interface Callback {
		void getParms(Object... objects);

		void onProgress(long max, long current);

		void onPercent(long percent, long max, long current);

		void onFailed();

		void onSuccess(String savedFilename);
	}

	/**
	 * Volatile so that the read loop sees a stop from another thread. It is reset at the start of
	 * each download and set again when the download finishes.
	 */
	volatile boolean isStop = false;

	public void download(String urlPath, String saveFileName, Callback cb, Object... exts) throws Exception {
		isStop = false;
		if (exts != null) {
			cb.getParms(exts);
		}
		URL url = new URL(urlPath);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		// Asks the server not to compress, so that Content-Length matches the bytes actually read,
		// which the success check relies on.
		urlConnection.setRequestProperty("Accept-Encoding", "identity");
		urlConnection.setConnectTimeout(15 * 1000);
		BufferedInputStream bufferedInputStream = null;
		OutputStream outputStream = null;
		long allSize = 0;
		long downloadedSize = 0;
		try {
			// Only a single 301 or 302 hop is followed, by opening a fresh connection to the
			// Location header.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
					|| urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				String location = urlConnection.getHeaderField("Location");
				urlConnection.disconnect();
				urlConnection = (HttpURLConnection) new URL(location).openConnection();
			}
			// This is -1 when the length is unknown. Percent reporting is then skipped, and the
			// final check fails because -1 never equals the bytes read.
			allSize = urlConnection.getContentLength();
			bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
			outputStream = new FileOutputStream(new File(saveFileName));
			byte[] buffer = new byte[1024 * 30];
			int len = 0;
			long lastPercent = 0;
			while (!isStop && (len = bufferedInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				downloadedSize += len;
				if (allSize > 0) {
					// Example: 30720 of 200000 bytes gives 15. onPercent fires only when this
					// whole-number percent rises.
					long percent = 100 * downloadedSize / allSize;
					if (percent > lastPercent) {
						cb.onPercent(percent, allSize, downloadedSize);
						lastPercent = percent;
					}
				}
				cb.onProgress(allSize, downloadedSize);
			}
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			urlConnection.disconnect();
			isStop = true;
			// A stopped or short transfer, or an empty body, counts as failure and the file is
			// deleted.
			if (allSize == downloadedSize && downloadedSize != 0) {
				if (cb != null)
					cb.onSuccess(saveFileName);
			} else {
				if (cb != null)
					cb.onFailed();
				FileUtils.deleteQuietly(new File(saveFileName));
			}
			if (bufferedInputStream != null) {
				IOUtils.closeQuietly(bufferedInputStream);
			}
			if (outputStream != null) {
				IOUtils.closeQuietly(outputStream);
			}
		}
	}

	public void stop() {
		isStop = true;
	}
}
