/*
 * Background thread that saves a URL's content to path through HttpUtil.downloadFile. It then
 * reports 9999 with the path, or 9998 with "Fail", to an optional callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;

final class SaveFileThread extends Thread {

    private final String url;
    private final String path;
    private final ResultCallback callback;

    SaveFileThread(String url, String path, ResultCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final boolean res = HttpUtil.downloadFile(url, path);
        if (callback != null) {
            if (res) {
                callback.onResult(new Result(9999, path));
            } else {
                callback.onResult(new Result(9998, "Fail"));
            }
        }
    }
}
