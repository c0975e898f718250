/*
 * Keep-alive policy for RestClient's HttpClient. It keeps the duration from the server's
 * Keep-Alive header when one is present, and otherwise uses 5000 ms in place of -1, which means
 * indefinite.
 */
package com.renvovan.watch.api;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class RestKeepAliveStrategy extends DefaultConnectionKeepAliveStrategy {

    @Override
    public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        final long def = 5 * 1000;
        long keepAlive = super.getKeepAliveDuration(response, context);

        if (keepAlive == -1) {
            keepAlive = def;
        }

        return keepAlive;
    }
}
