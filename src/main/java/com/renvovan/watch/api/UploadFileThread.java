/*
 * Background thread that runs HttpUtil.uploadFile and hands its Result to an optional callback:
 * 9999 "success" on HTTP 200, otherwise 9998 "failed".
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;

final class UploadFileThread extends Thread {

    private final String filePath;
    private final String fileName;
    private final String url;
    private final ResultCallback callback;

    UploadFileThread(String filePath, String fileName, String url, ResultCallback callback) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Result result = HttpUtil.uploadFile(filePath, fileName, url);
        if(callback != null) {
            callback.onResult(result);
        }
    }
}
