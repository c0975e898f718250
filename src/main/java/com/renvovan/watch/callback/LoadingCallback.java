/*
 * Interface with show and hide calls for a loading indicator.
 */
package com.renvovan.watch.callback;

public interface LoadingCallback
{
    void show();
    void hide();
}
