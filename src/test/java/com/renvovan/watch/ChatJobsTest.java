/*
 * Drives the app's voice chat end to end. Each test builds an account with a bound watch through
 * the app's own request classes and the backend's device endpoints, starts the app from its stored
 * login, and walks from the main screen into the chat. The helpers share one indexing rule:
 * adapter position 0 is the list header and the last position is an empty footer, so a history of
 * n rows shows n + 2 items, and row() maps such a position to a visible child. Recording is
 * simulated by touching the speak button and writing bytes into the recorder's output file while
 * the main looper's clock advances. Playback is checked through the statically held player and the
 * row's animated icon.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.renvovan.watch.activity.ChatActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.SplashActivity;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.MultipartUploader;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.AudioPlayer;
import com.renvovan.watch.media.VoiceRecorder;
import com.renvovan.watch.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Voice chat and push (issue 9), from the app's start against the stand-in backend. */
public class ChatJobsTest extends AppTest {

    @Before
    public void device() {
        // a phone with an SD card, whose player knows every clip as one second long
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With a 1000 ms duration for every source, idling the main looper by one second runs any
        // clip to its end. The tapping test relies on this to see the icon return to its still
        // frame. Mounted storage matters because the watch's clips are cached under the external
        // storage directory.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
    }

    @After
    public void stopPlaying() {
        // AudioPlayer keeps its player in a static field, which played() reads with a null
        // instance. Stopping it after each test keeps a clip started in one test from still
        // playing in the next.
        AudioPlayer.stop();
    }

    /**
     * Looks the field up on the given type rather than on o's runtime class. That lets it read a
     * static field with o null, as played() does, and a private field of the VoiceRecorder
     * singleton. Any reflection failure becomes an AssertionError, so the test fails instead of
     * throwing a checked exception.
     */
    private static Object field(Class<?> type, Object o, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new account, stored as the last login, with watch "Tom" (with a photo) bound; its id. */
    private static String accountWithWatch() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Every setup request goes through call(), which hands back the Result; each step here
        // must answer with result code 9999 or the test stops.
        assertEquals(9999, call(cb -> WatchRequests.login(phone, "secret1", cb)).resultCode);
        String wd = newWatchId();
        // Registers the watch id on the backend's device endpoint with an empty JSON body before
        // the account binds it as "Tom".
        backend("POST", "/device/" + wd, "{}");
        assertEquals(9999, call(cb -> WatchRequests.bindBaby("Tom", wd, cb)).resultCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30 by 20 RGB image encoded as PNG becomes the watch photo; the history test
        // later expects it scaled to the chat_icon_width dimension.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(WatchApp.getInstance().getCacheDir(), "tom.png");
        Files.write(file.toPath(), png.toByteArray());
        assertEquals(9999, call(cb -> MultipartUploader.uploadAvatarAsync(
                WatchRequests.BASE_URL + "/logon/watch/" + wd + "/avatar", wd, file.getPath(), cb)).resultCode);
        return wd;
    }

    /** The watch records a voice message for the chat. */
    private static void watchSays(String wd, String voice) {
        // The body is stored as the clip's bytes, which is why tests later compare downloaded
        // files with the same UTF-8 string.
        backend("POST", "/device/" + wd + "/audio", voice);
    }

    /** From the start (stored account) to the chat with the selected watch, its history loaded. */
    private ChatActivity openChat(int messages) {
        // start() begins from the stored login, so accountWithWatch must have run first; the chat
        // then opens for the watch the main screen has selected.
        MainActivity main = waitForScreen(start(), MainActivity.class);
        click(main, R.id.layout_chat);
        ChatActivity chat = follow(main, ChatActivity.class);
        // Time labels are adapter items too. For example, openChat(4) waits for 6 items: the
        // header, three messages, one time label and the footer.
        waitFor(() -> list(chat).getAdapter().getCount() == messages + 2); // + list header, footer
        return chat;
    }

    private static ListView list(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.lv_content);
    }

    /** The list's row view at position i (0 is the list header). */
    private static View row(ChatActivity chat, int i) {
        ListView lv = list(chat);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; a row scrolled off screen yields null.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    private static ChatMessage item(ChatActivity chat, int i) {
        // Every adapter item, time labels included, is a ChatMessage; labels are the ones
        // reporting isLocal().
        return (ChatMessage) list(chat).getAdapter().getItem(i);
    }

    /** Holds "speak" for the given time, the mic filling the file with the given bytes. */
    private static void speak(ChatActivity chat, long millis, String sound) throws Exception {
        View speak = chat.findViewById(R.id.btn_speak);
        long t = SystemClock.uptimeMillis();
        // Press and release share downTime t, and the release is stamped t + millis, so the event
        // times agree with the looper time advanced in between.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The recorder is read only after ACTION_DOWN has started recording. The bytes are written
        // to its output path because the shadowed recorder leaves the file without content of its
        // own.
        MediaRecorder recorder = (MediaRecorder) field(VoiceRecorder.class, VoiceRecorder.getInstance(), "recorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), sound.getBytes(StandardCharsets.UTF_8));
        // Advancing the main looper's clock by millis is what makes the hold last that long for
        // the app; the fifteen-second limit test depends on this.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the release posted, such as appending the message or showing the too-large
        // toast.
        ShadowLooper.idleMainLooper();
    }

    private static byte[] download(String url) throws Exception {
        // A temp file deleted when the JVM exits; downloadFile must report true, and the returned
        // bytes are what the backend served for that URL.
        File copy = File.createTempFile("voice", ".amr");
        copy.deleteOnExit();
        assertTrue(HttpUtil.downloadFile(url, copy.getPath()));
        return Files.readAllBytes(copy.toPath());
    }

    private static ImageView voiceIcon(ChatActivity chat, int i) {
        return (ImageView) row(chat, i).findViewById(R.id.tv_content);
    }

    private static boolean playing(ChatActivity chat, int i) {
        // After playback ends, the row shows a static resource such as ic_voice_play_right_3
        // instead of the animation, so both the type check and isRunning are needed.
        return voiceIcon(chat, i).getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) voiceIcon(chat, i).getDrawable()).isRunning();
    }

    private static int iconRes(ImageView image) {
        // The shadow records which drawable resource created the icon, so tests can compare it
        // with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static DataSource played() {
        // Reads the static player field with a null instance, so it reflects whatever data source
        // AudioPlayer set last.
        return shadowOf((MediaPlayer) field(AudioPlayer.class, null, "player")).getDataSource();
    }

    private static void push(String action, String customContent) {
        // The custom content is a JSON object whose type field the tests vary between voice and
        // sos; the title names the watch.
        WatchApp.getInstance().sendBroadcast(new Intent(action)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "Tom").putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Runs the receiver's main-thread work before the test inspects the chat.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void historyListsOldestFirstMineAndOthersWithTheirAvatars() throws Exception {
        String wd = accountWithWatch();
        // Three messages in order: a watch clip, an own clip uploaded to the account's audio
        // endpoint, and another watch clip; openChat(4) counts them plus one time label.
        watchSays(wd, "voice one");
        File own = new File(WatchApp.getInstance().getCacheDir(), "own.amr");
        Files.write(own.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        assertEquals(9999, call(cb -> MultipartUploader.uploadAudioAsync(
                WatchRequests.BASE_URL + "/logon/audio", wd, own.getPath(), cb)).resultCode);
        watchSays(wd, "voice three");

        ChatActivity chat = openChat(4);
        assertEquals("Tom", text(chat, R.id.top_title));
        // a time label over the first message, then the messages oldest first
        assertTrue(item(chat, 1).isLocal());
        assertEquals(item(chat, 2).getCreateTime(), ((TextView) row(chat, 1)).getText().toString());
        // Filenames are backend URLs; comparing the downloaded bytes in positions 2, 3 and 4
        // proves the order is oldest first.
        assertArrayEquals("voice one".getBytes(StandardCharsets.UTF_8), download(item(chat, 2).getFilename()));
        assertArrayEquals("mine".getBytes(StandardCharsets.UTF_8), download(item(chat, 3).getFilename()));
        assertArrayEquals("voice three".getBytes(StandardCharsets.UTF_8), download(item(chat, 4).getFilename()));
        // mine on the right, the watch's on the left with its photo downloaded, scaled and shown
        assertTrue(item(chat, 3).isMine());
        assertEquals(R.drawable.ic_voice_play_right_3, iconRes(voiceIcon(chat, 3)));
        // Both watch rows must show a bitmap as wide as chat_icon_width in pixels. assertSame
        // shows that the row displays the very Bitmap stored on the message.
        int size = chat.getResources().getDimensionPixelSize(R.dimen.chat_icon_width);
        for (int i : new int[] {2, 4}) {
            assertFalse(item(chat, i).isMine());
            assertEquals(R.drawable.ic_voice_play_left_3, iconRes(voiceIcon(chat, i)));
            ImageView avatar = (ImageView) row(chat, i).findViewById(R.id.iv_icon);
            // The photo arrives asynchronously, so the test polls until the avatar view holds a
            // BitmapDrawable.
            waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
            Bitmap photo = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            assertSame(item(chat, i).getPhoto(), photo);
            assertEquals(size, photo.getWidth());
        }
    }

    @Test
    public void holdingSpeakRecordsAndSendsTheClip() throws Exception {
        String wd = accountWithWatch();
        ChatActivity chat = openChat(0);
        // An empty history still yields the header and footer, and the app reports it with the
        // no_data toast.
        waitForToast(R.string.no_data);

        View speak = chat.findViewById(R.id.btn_speak);
        long t = SystemClock.uptimeMillis();
        // Hold and release are done inline rather than through speak(), so the popup and the
        // recorder can be inspected while the button is down.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        PopupWindow popup = (PopupWindow) field(ChatActivity.class, chat, "voicePopup");
        assertTrue(popup.isShowing());
        ImageView mic = (ImageView) popup.getContentView().findViewById(R.id.iv_mic);
        assertTrue(((AnimationDrawable) mic.getDrawable()).isRunning());
        MediaRecorder recorder = (MediaRecorder) field(VoiceRecorder.class, VoiceRecorder.getInstance(), "recorder");
        // Microphone source and AMR narrowband output, matching the .amr files the app caches.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder).getOutputFormat());
        String path = shadowOf(recorder).getOutputPath();
        Files.write(new File(path).toPath(), "#!AMR hello".getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A three-second hold, within the fifteen-second limit.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 1, 1, 0));
        // The popup is already dismissed when ACTION_UP returns, before any looper idling.
        assertFalse(popup.isShowing());

        // appended as my own message, playing from the recorded file; the server has the clip
        waitFor(() -> list(chat).getAdapter().getCount() == 3);
        assertTrue(item(chat, 1).isMine());
        // The appended message points at the local recording path, so it plays without a download.
        assertEquals(path, item(chat, 1).getFilename());
        // The server history comes back as a list of ChatMessage in Result.data; its first entry
        // is the clip just sent.
        Result history = call(cb -> WatchRequests.requestAudio(wd, 0, cb));
        ChatMessage sent = (ChatMessage) ((List<?>) history.data).get(0);
        assertTrue(sent.isMine());
        assertArrayEquals("#!AMR hello".getBytes(StandardCharsets.UTF_8), download(sent.getFilename()));

        // a second clip soon after: no time label between them
        speak(chat, 2000, "#!AMR again");
        waitFor(() -> list(chat).getAdapter().getCount() == 4);
        assertTrue(item(chat, 2).isMine());
    }

    @Test
    public void aClipOverFifteenSecondsIsTooLargeAndNotSent() throws Exception {
        String wd = accountWithWatch();
        ChatActivity chat = openChat(0);
        // Exactly 15000 ms is still accepted and appended.
        speak(chat, 15000, "at the limit");
        waitFor(() -> list(chat).getAdapter().getCount() == 3);

        // Clears earlier toasts so that waitForToast can only be satisfied by the one the second
        // clip causes.
        ShadowToast.reset();
        speak(chat, 15001, "over the limit");
        waitForToast(R.string.too_large);
        // Nothing appearing cannot be polled for, so the test sleeps and idles. It then checks
        // that the list is unchanged and that the server still holds only one clip.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list(chat).getAdapter().getCount());
        assertEquals(1, ((List<?>) call(cb -> WatchRequests.requestAudio(wd, 0, cb)).data).size());
    }

    @Test
    public void tappingAMessagePlaysItWithTheVoiceAnimation() throws Exception {
        String wd = accountWithWatch();
        watchSays(wd, "voice one");
        // A single message stands alone, so openChat(1) waits for 3 items.
        ChatActivity chat = openChat(1);
        speak(chat, 2000, "my words");
        // Four items: header, watch clip, my clip, footer; no label between, since both were made
        // moments apart.
        waitFor(() -> list(chat).getAdapter().getCount() == 4);

        // my own: from the local file, the animation running until the clip ends
        assertTrue(row(chat, 2).findViewById(R.id.layout_content).performClick());
        assertEquals(DataSource.toDataSource(item(chat, 2).getFilename()), played());
        assertTrue(playing(chat, 2));
        // One second of looper time reaches the end of the one-second clip configured in device().
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(playing(chat, 2));
        assertEquals(R.drawable.ic_voice_play_right_3, iconRes(voiceIcon(chat, 2)));

        // the watch's: downloaded into the voice folder first, then played from there
        File cached = new File(Environment.getExternalStorageDirectory(), "watch/voice/" + item(chat, 1).getId() + ".amr");
        assertFalse(cached.exists());
        assertTrue(row(chat, 1).findViewById(R.id.layout_content).performClick());
        // The download comes before playback, so the test polls until the animation starts.
        waitFor(() -> playing(chat, 1));
        assertArrayEquals("voice one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(cached.toPath()));
        assertEquals(DataSource.toDataSource(cached.getPath()), played());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_voice_play_left_3, iconRes(voiceIcon(chat, 1)));

        // again: from the cache, not downloaded anew
        Files.write(cached.toPath(), "cached".getBytes(StandardCharsets.UTF_8));
        assertTrue(row(chat, 1).findViewById(R.id.layout_content).performClick());
        waitFor(() -> playing(chat, 1));
        assertArrayEquals("cached".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(cached.toPath()));
    }

    /** What the stand-in recorded of this account's push binding, or null. */
    private static JSONObject boundPush(String accountId) {
        // The backend answers with every push binding it recorded, as a JSON array.
        try (java.io.InputStream in = new URL(WatchRequests.BASE_URL + "/device/push").openStream()) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject bound = null;
            // The loop keeps overwriting bound, so the last matching entry wins when an account
            // was bound more than once.
            for (int i = 0; i < all.length(); i++) {
                if (accountId.equals(all.getJSONObject(i).getString("accountId"))) {
                    bound = all.getJSONObject(i);
                }
            }
            return bound;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void pushBind(int errorCode, String channel) {
        // Broadcasts the push library's bind action with fixed user and app ids; the tests use
        // error code 0 for a successful bind.
        WatchApp.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, errorCode).putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channel)
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, "u1").putExtra(PushMessageReceiver.EXTRA_APP_ID, "a1"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushBindSendsTheChannelToTheServer() throws Exception {
        accountWithWatch();
        waitForScreen(start(), MainActivity.class);
        String me = WatchApp.getInstance().getAccount().getAccountId();
        // a bind the push service reports as failed sends nothing
        pushBind(30607, "refused-" + newWatchId());
        Thread.sleep(300);
        assertNull(boundPush(me));

        String channel = "channel-" + newWatchId();
        pushBind(0, channel);
        // The binding is sent asynchronously, so the test polls until the backend has it.
        waitFor(() -> boundPush(me) != null);
        JSONObject bound = boundPush(me);
        assertEquals(channel, bound.getString("pushId"));
        assertEquals("ANDROID", bound.getString("osType"));
        assertEquals("1.0", bound.getString("appVersion"));
    }

    @Test
    public void voicePushReloadsTheOpenChat() throws Exception {
        String wd = accountWithWatch();
        watchSays(wd, "voice one");
        ChatActivity chat = openChat(1);
        // Waits for the watch photo so its identity can be compared after the reload.
        waitFor(() -> item(chat, 1).getPhoto() != null);
        Bitmap photo = item(chat, 1).getPhoto();
        speak(chat, 2000, "my words");
        waitFor(() -> list(chat).getAdapter().getCount() == 4);
        // A freshly sent clip has no server id until the history is reloaded.
        assertNull(item(chat, 2).getId());
        watchSays(wd, "voice three");

        // another kind of notification leaves the list as it is
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"sos\"}");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(4, list(chat).getAdapter().getCount());

        // a voice: the history reloads over my message that had no id yet, keeping loaded photos
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"voice\"}");
        // Six items: header, time label, watch clip, my clip, the new watch clip and footer.
        waitFor(() -> list(chat).getAdapter().getCount() == 6);
        assertTrue(item(chat, 1).isLocal());
        // The reload keeps the Bitmap object already loaded for the same message.
        assertSame(photo, item(chat, 2).getPhoto());
        assertTrue(item(chat, 3).isMine());
        // My message is now the server's copy and carries its id.
        assertNotNull(item(chat, 3).getId());
        assertFalse(item(chat, 4).isMine());
        assertArrayEquals("voice three".getBytes(StandardCharsets.UTF_8), download(item(chat, 4).getFilename()));

        // and my message, now the server's, still plays (downloaded)
        assertTrue(row(chat, 3).findViewById(R.id.layout_content).performClick());
        waitFor(() -> playing(chat, 3));
    }

    @Test
    public void notificationClickOpensTheApp() throws Exception {
        accountWithWatch();
        // A notification click starts the splash screen from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is checked.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED, "{\"type\":\"voice\"}");
        Intent started = shadowOf(WatchApp.getInstance()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SplashActivity splash = open(SplashActivity.class, started);
        // Three seconds of looper time let the splash screen move on to the main screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitForScreen(splash, MainActivity.class);
    }

    @Test
    public void aLongChatShowsItsNewestMessage() throws Exception {
        String wd = accountWithWatch();
        // Thirty clips made moments apart, so a single time label heads them.
        for (int i = 0; i < 30; i++) {
            watchSays(wd, "voice " + i);
        }
        // openChat(31) waits for 33 items: the header, the label, 30 messages and the footer.
        ChatActivity chat = openChat(31); // + the time label
        ListView lv = list(chat);
        assertTrue(lv.getFirstVisiblePosition() > 0);
        // the newest message, the row before the empty footer, is on screen
        assertTrue(lv.getLastVisiblePosition() >= lv.getCount() - 2);
        lv.setSelection(0); // scrolled back to the start, then a clip is sent
        speak(chat, 1000, "and mine");
        // Thirty-four items: the 33 before plus my clip, which gets no label; sending scrolls back
        // to the newest row.
        waitFor(() -> lv.getCount() == 34);
        ShadowLooper.idleMainLooper();
        assertTrue(lv.getLastVisiblePosition() >= lv.getCount() - 2);
    }

    @Test
    public void chatBackWithNoWatchChosenLoadsAndSendsNothing() throws Exception {
        // as when the system brings the chat back alone, after it ended the app: no watch is chosen
        ChatActivity chat = open(ChatActivity.class, null);
        // The title falls back to the voice string when no watch name is available.
        assertEquals(str(R.string.voice), text(chat, R.id.top_title));
        speak(chat, 1000, "to nobody");
        // The hold still runs, but nothing is loaded or appended, leaving only the header and
        // footer.
        assertEquals(2, list(chat).getAdapter().getCount());
    }

    @Test
    public void timeLabelsMarkGapsOverTenMinutes() throws Exception {
        accountWithWatch();
        ChatActivity chat = openChat(0);
        // Offsets of 0, 6, 12 and 22 minutes and 22 minutes 1 second from the first message.
        String[] times = {"2020-01-01 10:00:00", "2020-01-01 10:06:00", "2020-01-01 10:12:00",
                "2020-01-01 10:22:00", "2020-01-01 10:22:01"};
        // the history as ContentListHandler hands it over: oldest first
        ArrayList<ChatMessage> one = new ArrayList<>();
        ArrayList<ChatMessage> five = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            // Each JSON object carries the fields ChatMessage's constructor reads, with sender
            // type WATCH and ids m0 to m4 so the rows can be told apart.
            ChatMessage m = new ChatMessage(new JSONObject().put("accountId", "").put("createTime", times[i])
                    .put("filename", "").put("senderAvatar", "").put("senderName", "Tom").put("senderType", "WATCH")
                    .put("id", "m" + i));
            five.add(m);
        }
        one.add(five.get(0));

        // a single message stands alone
        chat.handler.sendMessage(chat.handler.obtainMessage(1, one));
        ShadowLooper.idleMainLooper();
        // One message gives 3 items and no label, so item 1 is the message itself.
        assertEquals(3, list(chat).getAdapter().getCount());
        assertFalse(item(chat, 1).isLocal());

        // labels: first; 12 minutes after the group's start (though 6 after the one before);
        // not at exactly 10 minutes; at 10 minutes and 1 second
        chat.handler.sendMessage(chat.handler.obtainMessage(1, five));
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < list(chat).getAdapter().getCount() - 1; i++) {
            // substring(11) cuts "yyyy-MM-dd " off the label time, leaving HH:mm:ss.
            shown.append(item(chat, i).isLocal() ? "[" + item(chat, i).getCreateTime().substring(11) + "] " : item(chat, i).getId() + " ");
        }
        // m1 is 6 minutes after the 10:00 label, so it gets none. m2 at 10:12 is 12 minutes after
        // that label and gets one. m3 at 10:22:00 is exactly 600 s after 10:12 and gets none. m4
        // is 601 s after it and gets one. The gap is therefore counted from the last label and
        // must exceed ten minutes.
        assertEquals("[10:00:00] m0 m1 [10:12:00] m2 m3 [10:22:01] m4 ", shown.toString());

        // a clip sent now, long after the last message, gets its own label
        speak(chat, 1000, "now");
        // Two more items, a label and the clip, since "now" is far past 10:22:01.
        waitFor(() -> list(chat).getAdapter().getCount() == 12);
        assertTrue(item(chat, 9).isLocal());
        assertTrue(item(chat, 10).isMine());
        // The new label takes the createTime of the message it heads.
        assertEquals(item(chat, 10).getCreateTime(), item(chat, 9).getCreateTime());
    }
}
