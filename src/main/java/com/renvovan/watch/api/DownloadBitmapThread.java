/*
 * Background thread that fetches an image through HttpUtil.downloadBitmap and reports it to an
 * optional callback: code 9999 with the Bitmap, or 9998 with "Fail" when nothing was decoded.
 */
package com.renvovan.watch.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvovan.watch.callback.ResultCallback;

final class DownloadBitmapThread extends Thread {

	private final String url;
	private final ResultCallback callback;

	DownloadBitmapThread(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Log.e("---------downloadImage----------", "url: " + url);
		Bitmap bm = HttpUtil.downloadBitmap(url);
		if (callback != null) {
			if (bm != null) {
				callback.onResult(new Result(9999, bm));
			} else {
				callback.onResult(new Result(9998, "Fail"));
			}
		}
	}
}
