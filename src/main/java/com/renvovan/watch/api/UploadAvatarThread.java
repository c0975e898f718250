/*
 * Uploads an avatar image together with a device id on its own thread as a two-part
 * multipart/form-data POST, then reports to an optional callback. A watchDeviceId text part comes
 * first, then a part named avatarFile with type image/png. The boundary and timeouts are shared
 * through MultipartUploader. Only an HTTP 200 replaces the initial 9998 "failed" Result with 9999
 * "success". Exceptions and other statuses keep the failure, and the callback is still invoked.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.media.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadAvatarThread extends Thread {

    private final String url;
    private final String deviceId;
    private final String filePath;
    private final ResultCallback callback;

    UploadAvatarThread(String url, String deviceId, String filePath, ResultCallback callback) {
        this.url = url;
        this.deviceId = deviceId;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Result result = new Result(9998, "failed");
        HttpURLConnection client = null;

        try {
            URL realUrl = new URL(url);
            client = (HttpURLConnection) realUrl.openConnection();
            client.setDoInput(true);
            client.setDoOutput(true);
            client.setUseCaches(false);
            client.setRequestMethod("POST");
            client.setReadTimeout(MultipartUploader.readTimeout);
            client.setConnectTimeout(MultipartUploader.connectTimeout);
            client.setRequestProperty("Charset", "UTF-8");
            // The header boundary and the delimiter lines below must match; both take
            // MultipartUploader.boundary.
            client.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + MultipartUploader.boundary);

            Account user = WatchApp.getInstance().getAccount();
            final String accountId = user.getAccountId();
            final String loginToken = user.getLoginToken();
            if (!StringUtils.isBlank(accountId)) {
                client.setRequestProperty("x-watch-account-id", accountId);
            }
            if (!StringUtils.isBlank(loginToken)) {
                client.setRequestProperty("x-watch-token", loginToken);
            }

            // Requesting the output stream connects, so headers cannot be added after this point.
            DataOutputStream outputStream = new DataOutputStream(client.getOutputStream());
            outputStream.writeBytes("--" + MultipartUploader.boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"watchDeviceId\"\r\n");
            outputStream.writeBytes("\r\n");
            // writeBytes drops the high byte of each char, so a non-ASCII device id would be
            // corrupted on the wire.
            outputStream.writeBytes(deviceId);
            outputStream.writeBytes("\r\n");

            File avatar = new File(filePath);
            outputStream.writeBytes("--" + MultipartUploader.boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"avatarFile\"; filename=\"" + avatar.getName() + "\"\r\n");
            outputStream.writeBytes("Content-Type: image/png\r\n");
            outputStream.writeBytes("\r\n");
            // The file is loaded fully into memory first. A missing or unreadable file throws and
            // leaves the failed result.
            byte[] bytes = MultipartUploader.readFileBytes(avatar);
            outputStream.write(bytes);
            outputStream.writeBytes("\r\n");
            // "--" + boundary + "--" closes the multipart body after the last part.
            outputStream.writeBytes("--" + MultipartUploader.boundary + "--\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.flush();

            int responseCode = client.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = new Result(9999, "success");
            }
        } catch (Exception e) {
            // the failed result is delivered below
        } finally {
            // Closes the connection and its streams, whether the upload went through or failed.
            if (client != null) {
                client.disconnect();
            }
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }
}
