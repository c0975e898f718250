/*
 * Runs one HTTP GET on its own thread with Apache HttpClient and hands the outcome to an optional
 * callback as a Result. A 200 response body is delivered as raw bytes under code 9999. Connect
 * timeouts and refused connections give 10001, other exceptions give 9997, and any other status
 * falls through to 9998.
 */
package com.renvovan.watch.api;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.renvovan.watch.callback.ResultCallback;

final class HttpGetThread extends Thread {

	private final String url;
	private final ResultCallback callback;

	HttpGetThread(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpGet request = new HttpGet(url);
		request.addHeader("charset", HTTP.UTF_8);
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", HTTP.UTF_8);
		// The connect and socket timeouts both reuse HttpUtil's connect timeout of 15000 ms, so a
		// stalled read also fails after 15 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, HttpUtil.connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, HttpUtil.connectTimeout);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
        client.setKeepAliveStrategy(new UploadKeepAliveStrategy());
		Result result = null;

		try {
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();

			switch (code) {
			case HttpStatus.SC_OK:
				byte[] entity = EntityUtils.toByteArray(response.getEntity());
				if (entity != null) {
					result = new Result(9999, entity);
				}
				break;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			result = new Result(10001, e.getMessage());
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			result = new Result(10001, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result(9997, e.getMessage());
		} finally {
			// Closes the client's connection, with any body left unread.
			client.getConnectionManager().shutdown();
		}

		// The result is still null after a status other than 200 or a null byte array, because
		// only the SC_OK case with bytes sets one.
		if (result == null) {
			result = new Result(9998, "Fail");
		}

		if (callback != null) {
			callback.onResult(result);
		}
	}
}
