package com.renvovan.watch.api;

import org.json.JSONObject;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

/**
 * Turns a 9999 result's data into a LocationPoint. A parse failure changes the code to 9998 and
 * keeps the raw data.
 */
final class JsonResultCallback implements ResultCallback {

	private final ResultCallback del;

	JsonResultCallback(ResultCallback callback) {
		this.del = callback;
	}

	@Override
	public final void onResult(Result result) {

		if (result.resultCode == 9999) {
			try {
				JSONObject object = new JSONObject(result.data.toString());
				result.data = new LocationPoint(object);
			} catch (Exception e) {
				e.printStackTrace();
				result.resultCode = 9998;
			}
		}

		if (del != null) {
			del.onResult(result);
		}
	}
}
