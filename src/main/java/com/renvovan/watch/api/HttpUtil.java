/*
 * Static helpers for transfers over HttpURLConnection. They read a URL fully into memory to decode
 * a Bitmap or save it to a file, and post one file as a multipart/form-data body. The blocking
 * methods log exceptions and signal failure through their return value (null, false, or a 9998
 * Result). Each *Async method starts one new thread per call (HttpGetThread, SaveFileThread,
 * UploadFileThread, DownloadBitmapThread), and the callback runs on that worker thread.
 */
package com.renvovan.watch.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.media.FileUtils;
import com.renvovan.watch.media.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public final class HttpUtil {

    /**
     * Connect timeout in milliseconds, 15 * 1000 = 15000. It is package-visible so HttpGetThread
     * can use it for both its connect and socket timeouts.
     */
    static int connectTimeout = 15 * 1000;
    /**
     * Read timeout in milliseconds, 10 seconds.
     */
    private static int readTimeout = 10000;

    /**
     * Buffers the whole response in memory and then decodes it. Returns null if the connection
     * could not be opened, any exception occurs, or BitmapFactory cannot decode the bytes.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap result = null;
        HttpURLConnection client = null;
        InputStream in = null;
        ByteArrayOutputStream bab = null;

        try {
            client = openConnection(url);
            if (client != null) {
                client.connect();
                in = client.getInputStream();
                bab = new ByteArrayOutputStream();
                byte buf[] = new byte[1024];
                int c;
                while ((c = in.read(buf)) > 0) {
                    bab.write(buf, 0, c);
                }
                byte[] datas = bab.toByteArray();
                result = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
			// Cleanup errors are logged rather than thrown, so the result already computed is
			// still returned.
			try {
				if (bab != null) {
					bab.close();
				}

				if (in != null) {
					in.close();
				}

				if (client != null) {
					client.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

        }

        return result;
    }

    /**
     * Posts the file at filePath as the only part of a multipart/form-data request, with the field
     * named by fileName and the account id and token headers added when they are not blank.
     * Returns 9999 "success" only on HTTP 200. Any other status, a malformed URL or an I/O error
     * leaves the initial 9998 "failed".
     */
    public static Result uploadFile(String filePath, String fileName, String url) {
        File file = new File(filePath);
        HttpURLConnection conn = null;

        OutputStream out;
        DataOutputStream outStream = null;
        InputStream in = null;
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        Result res = new Result(9998, "failed");
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");

            Account user = WatchApp.getInstance().getAccount();
            final String accountId = user.getAccountId();
            final String loginToken = user.getLoginToken();
            if (!StringUtils.isBlank(accountId)) {
                conn.setRequestProperty("x-watch-account-id", accountId);
            }
            if (!StringUtils.isBlank(loginToken)) {
                conn.setRequestProperty("x-watch-token", loginToken);
            }

            conn.setRequestProperty("connection", "keep-alive");
            // The boundary in this header must equal the one written in the delimiter lines below,
            // or the body cannot be split into parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            out = conn.getOutputStream();
            outStream = new DataOutputStream(out);
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            // fileName becomes the form field name, and the file's own name becomes the filename.
            // The part's content type is fixed to image/png whatever the file holds.
            sb.append("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            sb.append("Content-Type: image/png; charset=UTF-8" + LINE_END);
            sb.append(LINE_END);

            String temp = sb.toString();
            outStream.write(temp.getBytes());
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            in.close();
            // A CRLF ends the file content before the closing delimiter.
            outStream.write(LINE_END.getBytes());

            // The closing delimiter is "--" + boundary + "--", which marks the last part.
            sb.setLength(0);
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(PREFIX);
            sb.append(LINE_END);
            temp = sb.toString();

            outStream.write(temp.getBytes());
            outStream.flush();

            int resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                res = new Result(9999, "success");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file, the request stream and the connection are closed whether the upload went
            // through or failed.
            try {
                if (in != null) {
                    in.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return res;
    }

    /**
     * On success the Result from HttpGetThread holds the body as a byte array.
     */
    public static void getAsync(String url, final ResultCallback callback) {
        new HttpGetThread(url, callback).start();
    }

    /**
     * On success the callback receives the same path back, with code 9999.
     */
    public static void downloadFileAsync(String url, String filePath, ResultCallback callback) {
        new SaveFileThread(url, filePath, callback).start();
    }

    public static void uploadFileAsync(String filePath, String fileName, String url, final ResultCallback callback) {
        new UploadFileThread(filePath, fileName, url, callback).start();
    }

    /**
     * Uses the same in-memory read as downloadBitmap, then writes the bytes to fileName with
     * FileUtils.saveBytes. Returns true once saveBytes returns without throwing, even for an empty
     * body.
     */
    public static boolean downloadFile(String urlStr, String fileName) {
        boolean ok = false;
        HttpURLConnection client = null;
        InputStream in = null;
        ByteArrayOutputStream bab = null;

        try {
            client = openConnection(urlStr);
            if (client != null) {
                client.connect();
                in = client.getInputStream();
                bab = new ByteArrayOutputStream();
                byte buf[] = new byte[1024];
                int c;
                while ((c = in.read(buf)) > 0) {
                    bab.write(buf, 0, c);
                }
                byte[] datas = bab.toByteArray();
                FileUtils.saveBytes(fileName, datas);
                ok = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
			try {
				if (bab != null) {
					bab.close();
				}

				if (in != null) {
					in.close();
				}

				if (client != null) {
					client.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        return ok;
    }

    /**
     * Only configures the connection; nothing is sent until connect() or a stream is requested.
     * Returns null on a malformed URL or any other failure, and callers check for that before use.
     */
    private static HttpURLConnection openConnection(String url) {
        HttpURLConnection conn;

        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);

        } catch (Exception e) {
            e.printStackTrace();
            conn = null;
        }
        return conn;
    }

    /**
     * The callback gets code 9999 with the Bitmap, or 9998 with "Fail".
     */
    public static void downloadBitmapAsync(String url, final ResultCallback callback) {
        new DownloadBitmapThread(url, callback).start();
    }
}
