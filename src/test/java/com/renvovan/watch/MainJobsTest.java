/*
 * Drives the main screen, its two drawers, and the map, safe zone and sport screens from the
 * stored login. Watch state is posted through the backend's device endpoints, and accounts are set
 * up through the app's requests. Screen state is read back in three ways: marker text through the
 * TextCanvas shadow, private markers, circles and timers by reflection, and map listeners taken
 * from the map object. The watch gallery lists the bound watches in binding order followed by an
 * add item, so with n watches the add item is at position n; each select() redraws the marker.
 * Locating queues a "cr" command and polls on a Timer that must be cancelled once a newer location
 * arrives.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.renvovan.watch.activity.AboutWatchActivity;
import com.renvovan.watch.activity.AuthManageActivity;
import com.renvovan.watch.activity.BabyInfoActivity;
import com.renvovan.watch.activity.FeedBackActivity;
import com.renvovan.watch.activity.FenceActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.MapActivity;
import com.renvovan.watch.activity.MsgActivity;
import com.renvovan.watch.activity.SettingActivity;
import com.renvovan.watch.activity.SportActivity;
import com.renvovan.watch.activity.WatchContactActivity;
import com.renvovan.watch.activity.WatchSettingActivity;
import com.renvovan.watch.activity.WebActivity;
import com.renvovan.watch.api.MultipartUploader;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.model.FamilyMember;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Main screen and map jobs (issue 6), from the app's start against the stand-in backend. */
@Config(shadows = MainJobsTest.TextCanvas.class)
public class MainJobsTest extends AppTest {

    /** Keeps the text drawn on bitmaps (only the main screen's marker is drawn so), newest last. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Holds one list per Canvas that drew text, in the order of each canvas's first drawText.
         * The lists are synchronized, and markerText copies under the outer list's lock, because
         * drawing and reading need not happen on the same thread.
         */
        static final List<List<String>> DRAWN = Collections.synchronizedList(new ArrayList<>());
        /**
         * Per shadow instance, so the lines drawn on one bitmap stay together.
         */
        private List<String> lines;

        /**
         * Created lazily, so canvases that never draw text add no entry to DRAWN; the text is kept
         * in draw order and nothing is actually drawn.
         */
        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            if (lines == null) {
                lines = Collections.synchronizedList(new ArrayList<>());
                DRAWN.add(lines);
            }
            lines.add(text);
        }
    }

    /** Logs in through the app's request, which stores the account for the next start. */
    private static void login(String phone) {
        // Every step must answer with result code 9999 or the test stops.
        assertEquals(9999, call(cb -> WatchRequests.login(phone, "secret1", cb)).resultCode);
    }

    /** Binds a watch known to the stand-in to the logged-in account. */
    private static void bind(String wd) {
        backend("POST", "/device/" + wd, "{}");
        // The nickname "Kid " plus the watch id is what the gallery later shows for that watch.
        assertEquals(9999, call(cb -> WatchRequests.bindBaby("Kid " + wd, wd, cb)).resultCode);
    }

    /** A new account, logged in and stored, with the watches bound. */
    private static void account(String... watches) {
        // Registering and logging in stores the account, so the next start() opens the main screen
        // with these watches in binding order.
        String phone = newPhone();
        register(phone, "secret1");
        login(phone);
        for (String wd : watches) {
            bind(wd);
        }
    }

    /** The app's start with the stored account: the main screen. */
    private MainActivity main() {
        return waitForScreen(start(), MainActivity.class);
    }

    private static String ago(int minutes) {
        // 60000L keeps the product in long arithmetic; for example, ago(90) is 5,400,000 ms before
        // now, which the marker shows as "1" plus before_hour.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static void fix(String wd, double lat, double lng, String time) {
        // The body is concatenated by hand; doubles print as Java renders them, so 22.54 arrives
        // as 22.54.
        backend("POST", "/device/" + wd + "/location", "{\"latitude\":" + lat + ",\"longitude\":" + lng
                + ",\"time\":\"" + time + "\"}");
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, so this reads activity
            // fields such as locationMarker but not inherited or static ones.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Marker marker(MainActivity main) {
        return (Marker) field(main, "locationMarker");
    }

    /** The lines last drawn on the marker's bitmap: the time, then the address. */
    private static List<String> markerText() {
        synchronized (TextCanvas.DRAWN) {
            // Copies the newest canvas's lines; returns null before anything has been drawn.
            return TextCanvas.DRAWN.isEmpty() ? null : new ArrayList<>(TextCanvas.DRAWN.get(TextCanvas.DRAWN.size() - 1));
        }
    }

    private static void waitForMarker(String... lines) {
        // On the main screen the marker bitmap has two lines, the age of the location and the
        // address, which falls back to "Lat x, Lng y" with five decimals.
        waitFor(() -> Arrays.asList(lines).equals(markerText()));
    }

    private static boolean at(Marker m, double lat, double lng) {
        // The null checks let this be polled before the marker exists or is placed; LatLng
        // equality is exact.
        return m != null && m.getPosition() != null && new LatLng(lat, lng).equals(m.getPosition());
    }

    private static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the watch gallery to a position, as a swipe in the left menu does. */
    private static void select(MainActivity main, int position) {
        Gallery g = (Gallery) main.findViewById(R.id.grid_baby);
        g.setSelection(position);
        // Measuring and laying out at a fixed 300 by 100 lets the gallery apply the new selection
        // as a real layout pass would; idling then runs the callbacks that pass posted.
        g.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 300, 100);
        ShadowLooper.idleMainLooper();
    }

    private static FamilyMember watch(MainActivity main, int position) {
        return (FamilyMember) ((Gallery) main.findViewById(R.id.grid_baby)).getAdapter().getItem(position);
    }

    /** Steps the clock frame by frame until the drawer has settled. */
    private static void settle(MainActivity main, BooleanSupplier settled) {
        DrawerLayout d = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        // At most 120 frames of 16 ms, about 1.9 s of clock; computeScroll advances the drawer's
        // animation once per frame, and the assert fails if it never settles.
        for (int i = 0; i < 120 && !settled.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            d.computeScroll();
        }
        assertTrue(settled.getAsBoolean());
    }

    private static boolean open(MainActivity main, int gravity) {
        return ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(gravity);
    }

    /** Clicks a control and checks the screen it starts. */
    private static Intent opens(Activity a, int id, Class<?> screen) throws Exception {
        click(a, id);
        Intent next = shadowOf(a).getNextStartedActivity();
        // An implicit intent such as ACTION_CALL has no component and compares as a null class,
        // which is why opens() is called with null for the call button.
        assertEquals(screen, next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName()));
        return next;
    }

    /** Clicks a control that only tells the user something. */
    private static void tells(Activity a, int id, int res) {
        // Clearing earlier toasts first means only this click can satisfy waitForToast; afterwards
        // no screen may have been started.
        ShadowToast.reset();
        click(a, id);
        waitForToast(res);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The listener of a type that the app set on an AMap (the SDK keeps them by the type's hash). */
    private static <T> T listener(Activity a, Class<T> type) throws Exception {
        Object all = field(field(((MapView) a.findViewById(R.id.map)).getMap(), "mapDelegate"), "v");
        // Reads the map delegate's field v and calls its int method a with type.hashCode(). The
        // result is taken as a list, and its last element is cast to the listener type, so the
        // listener set most recently wins.
        List<?> set = (List<?>) all.getClass().getMethod("a", int.class).invoke(all, type.hashCode());
        return type.cast(set.get(set.size() - 1));
    }

    /** A cancelled Timer takes no more tasks. */
    private static boolean stopped(Object timer) {
        try {
            ((Timer) timer).schedule(null, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        } catch (NullPointerException running) {
            return false;
        }
    }

    private static String commands(String wd) {
        // The device's queued commands as JSON text, for example ["cr"] after one locate request.
        return backend("GET", "/device/" + wd, null).optJSONArray("commands").toString();
    }

    @Test
    public void mainScreenListsTheWatchesAndShowsTheSelectedOne() throws Exception {
        String a = newWatchId();
        String b = newWatchId();
        account(a, b);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(WatchApp.getInstance().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), png.toByteArray());
        assertEquals(9999, call(cb -> MultipartUploader.uploadAvatarAsync(
                WatchRequests.BASE_URL + "/logon/watch/" + a + "/avatar", a, file.getPath(), cb)).resultCode);
        backend("POST", "/device/" + a + "/battery", "{\"battery\":70}");
        fix(a, 22.54, 113.95, ago(3));

        MainActivity main = main();
        // Two watches plus the add item.
        assertEquals(3, ((Gallery) main.findViewById(R.id.grid_baby)).getAdapter().getCount());
        assertEquals("Kid " + b, watch(main, 1).getNickname());
        assertEquals(str(R.string.add_watch), watch(main, 2).getNickname());
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_baby);
        ImageView battery = (ImageView) main.findViewById(R.id.iv_battery);
        // the uploaded 30x20 picture, cut to a circle
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 20);
        // A level of 70 falls in the band shown by ic_battery_4.
        assertEquals(R.drawable.ic_battery_4, resOf(battery));
        // A location three minutes old is labelled "3" plus before_minute.
        waitForMarker("3" + str(R.string.before_minute), "Lat 22.54000, Lng 113.95000");
        assertTrue(at(marker(main), 22.54, 113.95));

        // Watch b has no uploaded photo, so the bundled image shows.
        select(main, 1); // no avatar, though drawn in the gallery before: the bundled image
        assertEquals(R.drawable.ic_baby_top, resOf(avatar));
        waitForMarker("", str(R.string.no_data));
        select(main, 2);
        // The add item has no battery, so the icon is hidden.
        assertEquals(View.GONE, battery.getVisibility());
        assertEquals(R.drawable.ic_baby_top, resOf(avatar));
        waitForMarker("", str(R.string.no_data));
    }

    @Test
    public void drawersOpenTheirScreensAndClosingTheLeftRedrawsTheMap() throws Exception {
        String theirs = newWatchId();
        String mine = newWatchId();
        account(theirs);
        String phone = newPhone();
        register(phone, "secret1");
        // Authorises the first account's watch to a second account's phone under the name "Gran".
        // Logging in as that phone makes theirs the first gallery entry and mine the second.
        assertEquals(9999, call(cb -> WatchRequests.requestBabyAuth(theirs, "Gran", phone, cb)).resultCode);
        login(phone);
        bind(mine);

        MainActivity main = main();
        // Neither watch has reported a location yet.
        waitForMarker("", str(R.string.no_data));
        click(main, R.id.iv_baby);
        settle(main, () -> open(main, Gravity.LEFT));
        // This account is authorised on the watch but is not its admin, so the auth screen is
        // refused.
        tells(main, R.id.layout_authmanage, R.string.no_auth); // authorised, not the admin
        opens(main, R.id.layout_babyinfo, BabyInfoActivity.class);
        opens(main, R.id.layout_contact, WatchContactActivity.class);
        opens(main, R.id.layout_watchabout, AboutWatchActivity.class);
        opens(main, R.id.layout_watchsetting, WatchSettingActivity.class);
        assertEquals(theirs, WatchApp.getInstance().getBaby().getWatchDeviceId());

        // A new location posted while the drawer is open is picked up when closing the left drawer
        // redraws the map.
        fix(theirs, 22.5, 113.9, ago(0));
        click(main, R.id.iv_baby);
        settle(main, () -> !open(main, Gravity.LEFT));
        waitFor(() -> at(marker(main), 22.5, 113.9));

        select(main, 1);
        opens(main, R.id.layout_authmanage, AuthManageActivity.class);
        assertEquals(mine, WatchApp.getInstance().getBaby().getWatchDeviceId());
        select(main, 2);
        // On the add item, every watch menu answers no_watch and opens nothing.
        for (int id : new int[] {R.id.layout_babyinfo, R.id.layout_contact, R.id.layout_watchabout,
                R.id.layout_watchsetting, R.id.layout_authmanage}) {
            tells(main, id, R.string.no_watch);
        }

        click(main, R.id.iv_menu);
        settle(main, () -> open(main, Gravity.RIGHT));
        opens(main, R.id.layout_msg, MsgActivity.class);
        opens(main, R.id.layout_feedback, FeedBackActivity.class);
        opens(main, R.id.layout_setting, SettingActivity.class);
        // The help page is a bundled asset passed to WebActivity in the url extra.
        assertEquals("file:///android_asset/help.html",
                opens(main, R.id.layout_help, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void locateNowPollsUntilTheWatchReportsANewerFix() {
        String wd = newWatchId();
        String unplaced = newWatchId();
        // A battery report alone makes this watch count as online without a location; a watch that
        // never reported is refused as offline instead.
        backend("POST", "/device/" + unplaced + "/battery", "{\"battery\":70}"); // online, no fix
        account(wd, unplaced);
        fix(wd, 22.5, 113.9, ago(10));
        MainActivity main = main();
        waitFor(() -> at(marker(main), 22.5, 113.9));

        click(main, R.id.iv_location);
        waitForToast(R.string.send_locate);
        // One locate request queues exactly one "cr" command.
        assertEquals("[\"cr\"]", commands(wd));
        fix(wd, 22.6, 114.0, ago(0));
        // The first poll on the main screen comes after 5 s, so the test waits that long for the
        // newer position.
        waitFor(() -> at(marker(main), 22.6, 114.0)); // first poll after 5 s
        assertEquals("Lat 22.60000, Lng 114.00000", markerText().get(1));
        assertTrue(stopped(field(main, "refreshTimer")));

        // With no stored location, any reported one ends polling, even one four minutes old.
        select(main, 1); // with no stored fix, the first one counts
        waitForMarker("", str(R.string.no_data));
        click(main, R.id.iv_location);
        fix(unplaced, 22.7, 114.1, ago(4));
        waitForMarker("4" + str(R.string.before_minute), "Lat 22.70000, Lng 114.10000");
        assertTrue(at(marker(main), 22.7, 114.1));
        assertTrue(stopped(field(main, "refreshTimer")));
    }

    @Test
    public void callDialsTheShortNumberElseThePhone() throws Exception {
        String both = newWatchId();
        String phoneOnly = newWatchId();
        String none = newWatchId();
        account(both, phoneOnly, none);
        assertEquals(9999, call(cb -> WatchRequests.updateWatchShortNumber(both, "661", cb)).resultCode);
        assertEquals(9999, call(cb -> WatchRequests.updateWatchPhoneNumber(both, "13900000001", cb)).resultCode);
        assertEquals(9999, call(cb -> WatchRequests.updateWatchPhoneNumber(phoneOnly, "13900000002", cb)).resultCode);
        MainActivity main = main();

        // The short number 661 takes precedence over the phone number.
        Intent call = opens(main, R.id.layout_call, null);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:661", call.getDataString());
        select(main, 1);
        assertEquals("tel:13900000002", opens(main, R.id.layout_call, null).getDataString());
        select(main, 2);
        // With neither number set, the no_phone toast shows and no call is started.
        tells(main, R.id.layout_call, R.string.no_phone);
    }

    /** From the main screen, a click on the watch's marker opens the map screen. */
    private MapActivity map(MainActivity main) throws Exception {
        // Calls the listener the screen registered on the map, as a tap on the marker would.
        listener(main, AMap.OnMarkerClickListener.class).onMarkerClick(marker(main));
        return follow(main, MapActivity.class);
    }

    @Test
    public void mapScreenShowsThePositionAndLocates() throws Exception {
        String wd = newWatchId();
        String unplaced = newWatchId();
        backend("POST", "/device/" + unplaced + "/battery", "{\"battery\":70}"); // online, no fix
        account(wd, unplaced);
        fix(wd, 22.5, 113.9, ago(2));
        MainActivity main = main();
        waitFor(() -> at(marker(main), 22.5, 113.9));
        MapActivity map = map(main);
        // A location two minutes old shows as "2" plus before_minute on the map screen.
        assertEquals("2" + str(R.string.before_minute), text(map, R.id.tv_time));
        waitFor(() -> "Lat 22.50000, Lng 113.90000".equals(text(map, R.id.tv_addr)));
        assertTrue(at((Marker) field(map, "positionMarker"), 22.5, 113.9));
        Circle circle = (Circle) field(map, "accuracyCircle");
        // The accuracy circle has radius 50 and is centred on the position.
        assertEquals(50, circle.getRadius(), 0);
        assertEquals(new LatLng(22.5, 113.9), circle.getCenter());

        // The newer location is posted before the click because this screen polls at once rather
        // than after 5 s.
        fix(wd, 22.6, 114.0, ago(1));
        click(map, R.id.iv_location);
        waitForToast(R.string.send_locate);
        waitFor(() -> "Lat 22.60000, Lng 114.00000".equals(text(map, R.id.tv_addr))); // the first poll is at once
        assertEquals("1" + str(R.string.before_minute), text(map, R.id.tv_time));
        assertTrue(at((Marker) field(map, "positionMarker"), 22.6, 114.0));
        // The same Circle object is moved, not replaced.
        assertEquals(new LatLng(22.6, 114.0), circle.getCenter());
        assertTrue(stopped(field(map, "refreshTimer")));
        assertEquals("[\"cr\"]", commands(wd));

        click(map, R.id.top_left);
        assertTrue(map.isFinishing());
        // The result is delivered to the main screen by hand after the map screen finishes; the
        // main screen then redraws its marker at the newer location.
        shadowOf(main).receiveResult(map.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> at(marker(main), 22.6, 114.0));

        select(main, 1); // with no stored fix, the first one counts
        waitForMarker("", str(R.string.no_data));
        MapActivity first = map(main);
        // The unplaced watch has no stored location, so the map screen reports no_data on opening.
        waitForToast(R.string.no_data);
        fix(unplaced, 22.7, 114.1, ago(4));
        click(first, R.id.iv_location);
        waitForToast(R.string.send_locate);
        waitFor(() -> "Lat 22.70000, Lng 114.10000".equals(text(first, R.id.tv_addr)));
        assertEquals("4" + str(R.string.before_minute), text(first, R.id.tv_time));
        assertTrue(at((Marker) field(first, "positionMarker"), 22.7, 114.1));
        assertTrue(stopped(field(first, "refreshTimer")));
    }

    /** Sets a date or time picker that a click opens, and confirms it. */
    private static void pick(View clicked, int... value) {
        // The click opens the picker, and the newest dialog is taken as that picker.
        clicked.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2025, 2, 10) is 10 March 2025; time pickers
        // take an hour and a minute.
        if (picker instanceof DatePickerDialog) {
            ((DatePickerDialog) picker).updateDate(value[0], value[1], value[2]);
        } else {
            ((TimePickerDialog) picker).updateTime(value[0], value[1]);
        }
        // The positive button confirms the value; idling runs what the confirmation posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void trackDrawsTheDistinctPointsOfTheRange() throws Exception {
        String wd = newWatchId();
        account(wd);
        fix(wd, 22.50, 113.90, "2025-03-10 08:59:00");
        fix(wd, 22.51, 113.91, "2025-03-10 09:00:00");
        fix(wd, 22.52, 113.92, "2025-03-10 09:20:00");
        fix(wd, 22.51, 113.91, "2025-03-10 09:40:00");
        fix(wd, 22.53, 113.93, "2025-03-10 10:30:00");
        fix(wd, 22.54, 113.94, "2025-03-10 10:31:00");
        // A recent location gives the main screen a placed marker whose tap opens the map.
        fix(wd, 22.55, 113.95, ago(1));
        MainActivity main = main();
        waitFor(() -> marker(main) != null && marker(main).getPosition() != null);
        MapActivity map = map(main);

        click(map, R.id.iv_footprint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.tv_date), 2025, 2, 10);
        pick(dialog.findViewById(R.id.tv_time_from), 9, 0);
        // The range 09:00 to 10:30 includes both ends. The 08:59 and 10:31 points fall outside,
        // and 09:40 repeats the 09:00 point and is dropped, leaving three points in order.
        pick(dialog.findViewById(R.id.tv_time_to), 10, 30);
        assertEquals("2025-03-10", ((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());
        dialog.findViewById(R.id.dia_right).performClick();
        waitFor(() -> field(map, "trackPolyline") != null);
        Polyline track = (Polyline) field(map, "trackPolyline");
        assertEquals(Arrays.asList(new LatLng(22.51, 113.91), new LatLng(22.52, 113.92), new LatLng(22.53, 113.93)),
                track.getPoints());
        assertTrue(track.isVisible());

        ShadowToast.reset();
        click(map, R.id.iv_footprint);
        dialog = ShadowDialog.getLatestDialog();
        // 11 March has no points: a no_data toast appears, and the existing polyline is hidden
        // rather than replaced.
        pick(dialog.findViewById(R.id.tv_date), 2025, 2, 11);
        dialog.findViewById(R.id.dia_right).performClick();
        waitForToast(R.string.no_data);
        assertFalse(track.isVisible());
    }

    /** Watch settings, opened from the left menu, open the safe zone. */
    private FenceActivity fence(MainActivity main) {
        click(main, R.id.iv_baby);
        settle(main, () -> open(main, Gravity.LEFT));
        click(main, R.id.layout_watchsetting);
        WatchSettingActivity settings = follow(main, WatchSettingActivity.class);
        // Clearing toasts here makes sure a later no_data toast comes from the safe zone screen
        // itself.
        ShadowToast.reset();
        click(settings, R.id.layout_fence);
        return follow(settings, FenceActivity.class);
    }

    @Test
    public void safeZoneIsPlacedSavedLoadedAndDeleted() throws Exception {
        String wd = newWatchId();
        account(wd);
        MainActivity main = main();
        FenceActivity fence = fence(main);
        // No saved zone yet, so the screen reports no_data.
        waitForToast(R.string.no_data);
        listener(fence, AMap.OnMapClickListener.class).onMapClick(new LatLng(22.5, 113.9));
        // A map click places the centre with a default radius of 500.
        assertEquals("500", text(fence, R.id.tv_scope_radius));
        click(fence, R.id.iv_scope_up);
        click(fence, R.id.iv_scope_down);
        click(fence, R.id.iv_scope_down);
        // Steps are 100 metres: 500 + 100 - 100 - 100 = 400.
        assertEquals("400", text(fence, R.id.tv_scope_radius));
        // A second click moves the centre and keeps the radius of 400.
        listener(fence, AMap.OnMapClickListener.class).onMapClick(new LatLng(22.6, 114.0));
        click(fence, R.id.iv_scope_ok);
        waitForToast(R.string.error_success);

        // Reopening loads the saved zone for the watch, with centre 22.6, 114.0 and radius 400.
        FenceActivity saved = fence(main); // loaded under the watch's id
        waitFor(() -> "400".equals(text(saved, R.id.tv_scope_radius)));
        Marker centre = (Marker) field(saved, "centerMarker");
        Circle circle = (Circle) field(saved, "scopeCircle");
        assertTrue(at(centre, 22.6, 114.0));
        assertEquals(new LatLng(22.6, 114.0), circle.getCenter());
        assertEquals(400, circle.getRadius(), 0);

        ShadowToast.reset();
        click(saved, R.id.iv_scope_delete);
        waitForToast(R.string.error_success);
        // Deleting hides the existing centre marker and circle instead of creating new ones.
        waitFor(() -> !centre.isVisible() && !circle.isVisible());
        fence(main);
        // The next opening finds nothing saved.
        waitForToast(R.string.no_data);
    }

    private static String totals(SportActivity s) {
        return text(s, R.id.tv_date) + " " + text(s, R.id.tv_steps) + " " + text(s, R.id.tv_distance) + " "
                + text(s, R.id.tv_calories) + " " + text(s, R.id.tv_rolls);
    }

    @Test
    public void sportShowsTheDaysTotals() {
        String wd = newWatchId();
        account(wd);
        // The record without a date is the one the screen shows for today; the second one is dated
        // 10 March 2025.
        backend("POST", "/device/" + wd + "/sport", "{\"steps\":4321,\"distance\":2.5,\"calories\":120.5,\"rolls\":3}");
        backend("POST", "/device/" + wd + "/sport",
                "{\"date\":\"2025-03-10\",\"steps\":800,\"distance\":0.5,\"calories\":20,\"rolls\":0}");
        MainActivity main = main();
        click(main, R.id.layout_sport);
        SportActivity sport = follow(main, SportActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Calories and rolls are shown as decimals, so 3 becomes "3.0" and 120.5 stays "120.5".
        waitFor(() -> (today + " 4321 2.5 120.5 3.0").equals(totals(sport)));

        pick(sport.findViewById(R.id.layout_date), 2025, 2, 10);
        waitFor(() -> "2025-03-10 800 0.5 20.0 0.0".equals(totals(sport)));
        pick(sport.findViewById(R.id.layout_date), 2025, 2, 11);
        waitForToast(R.string.no_data);
        // A day without data shows the toast and four empty fields, hence the date followed by
        // four spaces.
        waitFor(() -> "2025-03-11    ".equals(totals(sport)));
    }

    @Test
    public void theAddItemAndAWatchThatNeverReportedAreRefused() throws Exception {
        String wd = newWatchId();
        account(wd);
        MainActivity main = main();
        // This watch never reported anything.
        waitForMarker("", str(R.string.no_data));
        // Locating a watch that never reported is refused as offline, so no command is queued.
        tells(main, R.id.iv_location, R.string.WatchError_OFFLINE);
        MapActivity map = map(main);
        waitForToast(R.string.no_data);
        assertEquals(str(R.string.no_data), text(map, R.id.tv_addr));
        tells(map, R.id.iv_location, R.string.WatchError_OFFLINE);
        assertEquals("[]", commands(wd));

        select(main, 1);
        // Position 1 is the add item, on which locate, sport, call and chat are all refused.
        for (int id : new int[] {R.id.iv_location, R.id.layout_sport, R.id.layout_call, R.id.layout_chat}) {
            tells(main, id, R.string.no_watch);
        }
        listener(main, AMap.OnMarkerClickListener.class).onMarkerClick(marker(main));
        // A marker click on the add item opens no map screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void batteryBandsFollowTheLevel() {
        // Band edges: 81 gives 5, 80 gives 4, 60 gives 3, 40 gives 2, and 20 and 1 give 1, so each
        // band's upper value belongs to that band.
        int[] levels = {81, 80, 60, 40, 20, 1};
        int[] icons = {R.drawable.ic_battery_5, R.drawable.ic_battery_4, R.drawable.ic_battery_3,
                R.drawable.ic_battery_2, R.drawable.ic_battery_1, R.drawable.ic_battery_1};
        String[] watches = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            watches[i] = newWatchId();
            backend("POST", "/device/" + watches[i] + "/battery", "{\"battery\":" + levels[i] + "}");
        }
        account(watches);
        MainActivity main = main();
        // Walking backwards makes every call change the selection, including the final one to
        // position 0, which the screen shows first.
        for (int i = levels.length - 1; i >= 0; i--) {
            select(main, i);
            assertEquals("battery " + levels[i], icons[i], resOf((ImageView) main.findViewById(R.id.iv_battery)));
        }
    }

    @Test
    public void markerTextKeepsTwoLinesOfTheAddress() {
        String a = newWatchId();
        String b = newWatchId();
        account(a, b);
        // Ninety minutes shows as "1" plus before_hour, a whole hour counted down.
        fix(a, 22.5, 113.9, ago(90));
        MainActivity main = main();
        String time = "1" + str(R.string.before_hour);
        waitForMarker(time, "Lat 22.50000, Lng 113.90000");

        StringBuilder longer = new StringBuilder();
        // The text cycles the digits 0 to 9 up to 2000 characters, so each slice shows its own
        // offset.
        while (longer.length() < 2000) {
            longer.append(longer.length() % 10);
        }
        List<String> lines = redrawWith(main, longer.toString());
        // Four lines: the time, two address lines of col characters each, and "..." marking that
        // the rest of the address was cut.
        assertEquals(4, lines.size());
        assertEquals(time, lines.get(0));
        int col = lines.get(1).length();
        assertEquals(longer.substring(0, 2 * col), lines.get(1) + lines.get(2));
        assertEquals("...", lines.get(3));

        // col + 3 characters fit in two lines, the second holding just 3, so no "..." follows.
        String mid = longer.substring(0, col + 3);
        assertEquals(Arrays.asList(time, mid.substring(0, col), mid.substring(col)), redrawWith(main, mid));
    }

    /** Gives the first watch's fix another address and selects that watch again. */
    private static List<String> redrawWith(MainActivity main, String address) {
        // Changes the label on the location held by the gallery's first item. Selecting another
        // watch and then this one again redraws the marker with the new text.
        watch(main, 0).getLocation().setLabel(address);
        select(main, 1);
        waitForMarker("", str(R.string.no_data));
        select(main, 0); // a fix with an address is drawn at once
        return markerText();
    }

    @Test
    public void safeZoneNeedsACentreAndKeepsTheRadiusWithin100And2000() throws Exception {
        String wd = newWatchId();
        account(wd);
        FenceActivity fence = fence(main());
        waitForToast(R.string.no_data);
        // Before a centre is chosen, all four controls answer select_point.
        for (int id : new int[] {R.id.iv_scope_up, R.id.iv_scope_down, R.id.iv_scope_ok, R.id.iv_scope_delete}) {
            ShadowToast.reset();
            click(fence, id);
            waitForToast(R.string.select_point);
        }
        listener(fence, AMap.OnMapClickListener.class).onMapClick(new LatLng(22.5, 113.9));
        // Sixteen steps up from 500 would reach 2100; the radius stops at 2000.
        for (int i = 0; i < 16; i++) {
            click(fence, R.id.iv_scope_up);
        }
        assertEquals("2000", text(fence, R.id.tv_scope_radius));
        // Twenty steps down from 2000 would pass zero; the radius stops at 100, and the circle
        // follows it.
        for (int i = 0; i < 20; i++) {
            click(fence, R.id.iv_scope_down);
        }
        assertEquals("100", text(fence, R.id.tv_scope_radius));
        assertEquals(100, ((Circle) field(fence, "scopeCircle")).getRadius(), 0);
    }
}
