/*
 * One-method interface through which a Result is delivered, as AuthListCallback implements it.
 */
package com.renvovan.watch.callback;

import com.renvovan.watch.api.Result;

public interface ResultCallback
{
    void onResult(Result result);
}
