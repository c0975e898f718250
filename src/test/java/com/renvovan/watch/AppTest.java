/*
 * Base class for the Robolectric tests. It starts WatchServer once per JVM on the port of
 * WatchRequests.BASE_URL, resets the app's database singleton before each test, and closes every
 * screen after each test. Backend helpers use plain HttpURLConnection, acting as the watch, the
 * SMS gateway or setup code. waitFor pumps the main looper while background requests run in real
 * time, and call and the screen helpers build on it. Screen helpers build activities, follow the
 * intents they start, and type or click by view id. Activities built with open are kept in
 * controllers so closeScreens can destroy them.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.activity.LoginActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.SplashActivity;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.base.ActivityStack;
import com.renvovan.watch.media.Md5Utils;
import com.renvovan.watch.store.DatabaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import watchserver.WatchServer;

/**
 * Runs the app under Robolectric against the stand-in backend at the server setting's address.
 * The backend lives for the whole JVM; each test uses its own phone numbers and watch ids.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The counter is seeded from the clock so one run's ids differ from another's on a backend
     * that may keep its data. Each use increments it, so ids never repeat within a run. For
     * example, seed 12345 gives first phone 13800012346, then watch id W12347.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));
    /**
     * Every activity built through open is listed here so it can be torn down after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        // Each subclass runs this. Only the first start in the JVM succeeds, and later ones throw
        // and are ignored.
        try {
            WatchServer.start(URI.create(WatchRequests.BASE_URL).getPort());
        } catch (RuntimeException alreadyRunning) {
            // started by an earlier test class of this JVM
        }
    }

    @Before
    public void newDevice() throws Exception {
        // a new install: the account store opens on this test's own database file
        Field store = DatabaseHelper.class.getDeclaredField("instance");
        // Passing null as the target works because the field is static. setAccessible allows
        // writing a field that is not public.
        store.setAccessible(true);
        store.set(null, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : controllers) {
            try {
                // Walks each screen through pause, stop and destroy. A screen that has already
                // finished or been destroyed may throw, and that is ignored so the rest still
                // close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        ActivityStack.finishAll();
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        // %08d pads the counter to eight digits, which gives an 11-digit number starting with 138.
        return "138" + String.format("%08d", SEQ.incrementAndGet());
    }

    /** A watch device id no other test has used. */
    protected static String newWatchId() {
        return "W" + SEQ.incrementAndGet();
    }

    /** Runs the main looper until the condition holds (background requests need real time). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall time. The condition is checked right after each idle,
        // so a condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background request threads time to post their results to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with the given text. */
    protected static void waitForToast(String text) {
        // Only the latest toast counts. An earlier toast with the same text does not match once a
        // newer one has been shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForToast(int res) {
        waitForToast(str(res));
    }

    /** A request to the stand-in backend as the watch, the SMS gateway or a test sees it. */
    protected static JSONObject backend(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(WatchRequests.BASE_URL + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            // Responses of 400 and above are read from the error stream, and that stream can be
            // null, hence the check below.
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            String text = body.toString("UTF-8").trim();
            // A body that is not JSON, or is empty, becomes {"status": code}, so callers always
            // get an object.
            return text.startsWith("{") ? new JSONObject(text) : new JSONObject().put("status", code);
        } catch (Exception e) {
            // Any I/O or JSON failure fails the test instead of being thrown as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The verification code the stand-in last sent by SMS to a phone. */
    protected static String smsCode(String phone) {
        return backend("GET", "/device/sms/" + phone, null).optString("verifyCode");
    }

    /** Registers an account directly on the backend, the way the register screens do. */
    protected static void register(String phone, String pwd) {
        try {
            // These three steps must run in order: request a code, exchange it for a token, then
            // register with that token.
            backend("POST", "/register/cellphone/verifyCode", "{\"phoneNumber\":\"" + phone + "\"}");
            String token = backend("POST", "/register/cellphone/verifyCode/check", new JSONObject()
                    .put("phoneNumber", phone).put("verifyCode", smsCode(phone)).toString()).getString("token");
            // The password is sent as its MD5, in both the password and confirm fields.
            String md5 = Md5Utils.md5(pwd, "UTF-8");
            backend("POST", "/register/cellphone", new JSONObject().put("phoneNumber", phone)
                    .put("password", md5).put("passwordConfirm", md5).put("token", token).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes one of the app's requests and waits for its result. */
    protected static Result call(Consumer<ResultCallback> request) {
        AtomicReference<Result> r = new AtomicReference<>();
        // The callback only stores the Result. waitFor pumps the main looper so callbacks posted
        // there can run.
        request.accept(r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    protected static String str(int res) {
        return WatchApp.getInstance().getString(res);
    }

    /** Builds and shows an activity, closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens the screen that the given one started last, checking its type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second follow from the same screen sees
        // the next one, or fails on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Waits until the given screen starts another one, and opens it. */
    protected <T extends Activity> T waitForScreen(Activity from, Class<T> type) {
        // peek does not consume the intent, which leaves it for follow to take and check.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** The app's start: the launcher screen, after its delay. */
    protected SplashActivity start() {
        SplashActivity splash = open(SplashActivity.class, null);
        // Three seconds of main-looper time let the splash screen's delayed step run. Callers then
        // wait for the screen it starts.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    /** From the start, logs in through the login screen and opens the main screen. */
    protected MainActivity startLoggedIn(String phone, String pwd) {
        LoginActivity login = waitForScreen(start(), LoginActivity.class);
        type(login, R.id.edit_userphone, phone);
        type(login, R.id.edit_userpwd, pwd);
        click(login, R.id.btn_login);
        return waitForScreen(login, MainActivity.class);
    }

    /**
     * The text is set directly, without key events.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // The failure message names the missing view's resource entry.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        // performClick returns true only when a listener ran, so a view with no listener fails
        // here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
