/*
 * Holds the shared timeouts and multipart boundary used by UploadAvatarThread and
 * UploadAudioThread, reads whole files for them, and starts those threads.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

public final class MultipartUploader {

    static int connectTimeout = 15 * 1000;
    static int readTimeout = 10 * 1000;
    /**
     * Generated once when the class loads, so every upload in the process uses this same boundary
     * in its header and in its delimiter lines.
     */
    static String boundary = UUID.randomUUID().toString();

    /**
     * Returns the entire file as one array, so memory use grows with file size. An IOException
     * propagates to the calling thread's catch.
     */
    static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int bytesRead;
        byte[] buf = new byte[1024];
        while ((bytesRead = fileInputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, bytesRead);
        }

        fileInputStream.close();
        buf = outputStream.toByteArray();

        return buf;
    }

    public static void uploadAvatarAsync(String url, final String deviceId,
                                         String filePath, final ResultCallback callback) {
        new UploadAvatarThread(url, deviceId, filePath, callback).start();
    }

    public static void uploadAudioAsync(String url, final String deviceId,
                                        String filePath, final ResultCallback callback) {
        new UploadAudioThread(url, deviceId, filePath, callback).start();
    }
}
