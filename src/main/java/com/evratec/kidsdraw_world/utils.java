package com.evratec.kidsdraw_world;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shared helpers: a GET that returns the reply body as text, and the one loading spinner that
 * kidsView shows while a fill runs.
 */
public class utils {
	/**
	 * There is one static slot, so only the latest spinner is tracked, and it keeps its context
	 * until it is ended.
	 */
	private static ProgressDialog loading;

	/**
	 * Returns the body of a GET on url as UTF-8 text. A failed connection or an error status
	 * throws, and callers fall back to "".
	 */
	public static String http2str(Context context, String url) throws Exception {
		URLConnection conn = new URL(url).openConnection();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The whole body is held in memory before it is decoded.
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		// Decoding only after all bytes are in keeps multibyte characters whole when they are
		// split across 4096-byte reads.
		return out.toString("UTF-8");
	}

	public static void startLoading(Context context) {
		// An earlier spinner is closed first, so none is left showing without a reference.
		endLoading();
		loading = ProgressDialog.show(context, "", "Please Wait", true);
	}

	/** Hides the spinner; does nothing when none shows. */
	public static void endLoading() {
		if (loading != null) {
			try {
				loading.dismiss();
			} catch (Exception e) {
			}
			loading = null;
		}
	}
}
