/*
 * Decides in the background whether a URL points at an image, and only then asks the activity to
 * open it on the UI thread. run picks where the type comes from, and contentType makes one
 * connection per call. isImage is the single test applied to every result.
 */
package com.meldatia.app.report;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Runs off the UI thread: finds the content type of a URL whose extension says nothing, and opens
 * it in the activity when it is an image. http(s) asks with HEAD and falls back to GET; file:
 * and other schemes take the type from the connection or from the first bytes; data: takes the
 * type written in the URL.
 */
public class ImageUrlChecker implements Runnable {
	private OmActivity activity;
	private String url;

	public ImageUrlChecker(OmActivity a, String u) {
		activity = a;
		url = u;
	}

	@Override
	public void run() {
		String type;

		if (url.startsWith("data:"))
			type = url.substring(5);
		else {
			type = contentType("HEAD");
			// some servers refuse HEAD
			if (type == null && url.startsWith("http"))
				type = contentType("GET");
		}

		if (type != null && isImage(type))
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing())
						activity.openUrl(url);
				}
			});
	}

	static boolean isImage(String type) {
		// Locale.ROOT keeps the lowercasing independent of the device language, so IMAGE/PNG
		// matches as well.
		return type.toLowerCase(Locale.ROOT).startsWith("image/");
	}

	/**
	 * Returns null when the request fails or the server answers with an error.
	 */
	String contentType(String method) {
		URLConnection connection = null;
		try {
			connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);

			if (connection instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) connection;
				http.setRequestMethod(method);
				// An error status gives null, which in run leads to the GET retry for http and
				// https URLs.
				if (http.getResponseCode() >= 400) return null;
				return http.getContentType();
			}

			// a local file's type comes from its name, so an unknown name is sniffed instead
			String type = connection.getContentType();
			if (type != null && isImage(type)) return type;

			// guessContentTypeFromStream needs a stream that supports mark and reset, which the
			// buffered wrapper provides.
			InputStream in = new BufferedInputStream(connection.getInputStream());
			try {
				return URLConnection.guessContentTypeFromStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection instanceof HttpURLConnection)
				((HttpURLConnection) connection).disconnect();
		}
	}
}
