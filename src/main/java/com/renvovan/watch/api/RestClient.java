/*
 * Synchronous JSON REST helpers. get, post, put and delete each build an Apache HttpClient request
 * and pass it to execute, which adds JSON and account headers, sends the request with a fresh
 * client, and maps the outcome to a Result. A 200 body comes back as a UTF-8 string under 9999,
 * and 401 or 500 bodies under 9998. Timeouts and refused connections give 10001 and other
 * exceptions give 9997, each with a localized message from the app's string resources. Each call
 * blocks until a response arrives or a timeout expires.
 */
package com.renvovan.watch.api;

import android.util.Log;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.media.StringUtils;

import java.net.SocketTimeoutException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class RestClient {

    /**
     * Connect and socket timeout for every request, 15000 ms.
     */
    private static int timeout = 15 * 1000;
    private static int shortTimeout = 5 * 1000;

    public static Result get(String url) {

        Log.e("------------HttpConnect-----------", "doGet: " + url);
        HttpGet request = new HttpGet(url);
        return execute(request);
    }

    public static Result post(String url, String param) {
        Log.e("------------HttpConnect-----------", "doPost: " + url + " param: "
                + param);
        HttpPost request = new HttpPost(url);
        // A blank param sends the POST with no body; otherwise the string is sent as the UTF-8
        // entity.
        if (!StringUtils.isBlank(param)) {
            try {
                StringEntity stringEntity = new StringEntity(param, HTTP.UTF_8);
                request.setEntity(stringEntity);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        return execute(request);
    }

    /**
     * Every path returns a Result, so nothing is thrown to the caller.
     */
    private static Result execute(HttpRequestBase request) {
        DefaultHttpClient client = null;
        try {
            request.addHeader("charset", HTTP.UTF_8);
            // Content-Type is forced to application/json on every request, including GET and
            // DELETE.
            request.addHeader("Content-Type", "application/json");
            // setHeader replaces any existing Accept header, while the addHeader calls above
            // append.
            request.setHeader("Accept", "application/json");

            // With no account, the request is sent without the identity headers.
            Account user = WatchApp.getInstance().getAccount();
            if (user != null) {
                final String accountId = user.getAccountId();
                final String loginToken = user.getLoginToken();
                if (!StringUtils.isBlank(accountId)) {
                    request.setHeader("x-watch-account-id", accountId);
                }
                if (!StringUtils.isBlank(loginToken)) {
                    request.setHeader("x-watch-token", loginToken);
                }
            }

            // A new client is built for each call and shut down in finally, so no connection is
            // shared between requests.
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter("charset", HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            client = new DefaultHttpClient(httpParams);
            client.setKeepAliveStrategy(new RestKeepAliveStrategy());

            HttpResponse response = client.execute(request);

            int code = response.getStatusLine().getStatusCode();
            // Statuses other than 200, 401 and 500 are only logged and fall through to the final
            // 9998 result.
            switch (code) {
                case HttpStatus.SC_OK:
                    String entity = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    Log.e("------------HttpConnect-----------", "response: 200" + "  data: " + entity);
                    return new Result(9999, entity);
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                case HttpStatus.SC_UNAUTHORIZED:
                    String error = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    Log.e("------------HttpConnect-----------", "response: " + code + "  data: " + error);
                    return new Result(9998, error);
                default:
                    Log.e("------------HttpConnect-----------", "response: " + code);
                    break;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return new Result(10001, WatchApp.getInstance().getString(R.string.error_timeout));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return new Result(10001, WatchApp.getInstance().getString(R.string.error_timeout));
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return new Result(10001, WatchApp.getInstance().getString(R.string.error_net_noava));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(9997, WatchApp.getInstance().getString(R.string.error_exc));
        } finally {
            // Closes the client's connection, with any body left unread.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        // Reached only through the default branch of the status switch.
        return new Result(9998, WatchApp.getInstance().getString(R.string.error_fail));
    }

    public static Result delete(String url) {

        Log.e("------------HttpConnect-----------", "doDelete: " + url);
        HttpDelete request = new HttpDelete(url);
        return execute(request);
    }

    /**
     * Works like post but sends PUT; a blank param sends no body.
     */
    public static Result put(String url, String param) {
        Log.e("------------HttpConnect-----------", "doPut: " + url + " param: "
                + param);
        HttpPut request = new HttpPut(url);
        if (!StringUtils.isBlank(param)) {
            try {
                StringEntity stringEntity = new StringEntity(param, HTTP.UTF_8);
                request.setEntity(stringEntity);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        return execute(request);
    }
}
