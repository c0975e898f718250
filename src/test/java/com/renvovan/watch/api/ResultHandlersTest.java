/*
 * Drives two of the api's parsing handlers with result code 9999 and bodies they can't read, an
 * HTML page and a contact list missing fields, and checks that each passes on code 9998 instead.
 */
package com.renvovan.watch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvovan.watch.AppTest;
import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The api's parsing handlers: a success whose body doesn't parse reaches the screens as a failure. */
public class ResultHandlersTest extends AppTest {

    @Test
    public void bodiesThatDoNotParseFailTheResult() {
        AtomicReference<Result> out = new AtomicReference<>();
        // The handler's callback is out::set, so out holds the last result it passed on.
        new LoginResultHandler(newPhone(), "secret1", out::set).onResult(new Result(9999, "<html>busy</html>"));
        assertEquals(9998, out.get().resultCode);
        assertEquals(WatchApp.getInstance().getString(R.string.error_fail), out.get().data);
        // A login whose body fails to parse must leave no account on the app instance.
        assertNull(WatchApp.getInstance().getAccount());

        // a contact that lacks its short number and the keys after it
        new JsonObjectListHandler(out::set).onResult(
                new Result(9999, "[{\"id\":\"1\",\"name\":\"Mum\",\"phoneNumber\":\"13900000001\"}]"));
        assertEquals(9998, out.get().resultCode);
    }
}
