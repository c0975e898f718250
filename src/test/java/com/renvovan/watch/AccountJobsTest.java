/*
 * Drives the account flows end to end through the real activities under Robolectric. Each test
 * registers fresh accounts on the WatchServer backend, then clicks and types through the screens,
 * opening each started intent with follow or waitForScreen from AppTest. SMS codes are read back
 * from the backend rather than guessed. The backend is shared by every test in the JVM, so the
 * served app version is raised only inside try blocks and set back to 1 in finally. closeScreens
 * is also called mid-test to end the app, so a following start() behaves like a fresh launch over
 * the same database.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.renvovan.watch.activity.AccountInfoActivity;
import com.renvovan.watch.activity.FeedBackActivity;
import com.renvovan.watch.activity.InputPhoneActivity;
import com.renvovan.watch.activity.InputPwdActivity;
import com.renvovan.watch.activity.InputVerifycodeActivity;
import com.renvovan.watch.activity.LoginActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.ModifyPwdActivity;
import com.renvovan.watch.activity.SettingActivity;
import com.renvovan.watch.activity.WebActivity;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.model.DeviceInfo;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.store.AccountDao;
import com.renvovan.watch.store.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/** The account jobs, each from the app's start through its own screens, against the stand-in. */
public class AccountJobsTest extends AppTest {

    /** Clicks a button of the dialog shown last. */
    private static void dialogClick(int id) {
        // assertTrue fails when the button has no listener, because performClick returns false in
        // that case. Idling then runs whatever the click posted to the main thread.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the version code the backend reports for the app. Other tests expect version 1, so
     * every raise must be undone.
     */
    private static void updateServed(int versionCode) {
        backend("POST", "/device/app/version", "{\"versionCode\":" + versionCode + "}");
    }

    /** Types the code the stand-in last sent to the phone and goes on. */
    private static void enterCode(InputVerifycodeActivity verify, String phone) {
        // Reads the code the backend last sent to this phone, so it must run after the screen has
        // requested a code.
        type(verify, R.id.edit_verifycode, smsCode(phone));
        click(verify, R.id.btn_nextstep);
    }

    /** Lets the code screen's countdown run out, resends and waits for the new countdown. */
    private static void resend(InputVerifycodeActivity verify) {
        // Moves the main looper's clock far enough for the countdown to end, which puts the "get
        // code" label back on the button.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(str(R.string.get_verifycode_1), text(verify, R.id.tv_verifycode));
        click(verify, R.id.tv_verifycode);
        // Clicking the button resends the code. The button stays enabled until the request returns
        // and the new countdown disables it, so this polls instead of checking once.
        waitFor(() -> !verify.findViewById(R.id.tv_verifycode).isEnabled());
    }

    /**
     * This only fills the fields and clicks. Each caller waits for the outcome it expects, either
     * a toast or the next screen.
     */
    private static void login(LoginActivity login, String phone, String pwd) {
        type(login, R.id.edit_userphone, phone);
        type(login, R.id.edit_userpwd, pwd);
        click(login, R.id.btn_login);
    }

    /**
     * follow fails unless clicking the settings row started SettingActivity.
     */
    private SettingActivity settings(MainActivity main) {
        click(main, R.id.layout_setting);
        return follow(main, SettingActivity.class);
    }

    private AccountInfoActivity accountInfo(MainActivity main) {
        SettingActivity setting = settings(main);
        click(setting, R.id.layout_account);
        return follow(setting, AccountInfoActivity.class);
    }

    private void assertPage(WebActivity web, int title, String asset) throws Exception {
        assertEquals(str(title), text(web, R.id.top_title));
        WebView view = web.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        try (InputStream in = web.getAssets().open(asset)) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void failedAutoLoginOpensLoginAndStartReadsTheUpdate() {
        String phone = newPhone();
        register(phone, "secret1");
        // A real login stores the account locally. The next start() then tries to log in with the
        // stored credentials.
        startLoggedIn(phone, "secret1");
        closeScreens();
        // Changing only the locally stored password makes the automatic login at start fail while
        // the account stays valid.
        AccountDao.updatePassword(phone, "stale1"); // the stored password no longer logs in
        updateServed(2);
        try {
            waitForScreen(start(), LoginActivity.class);
            // The update check finishes in the background, independently of the failed login, so
            // the test waits for it.
            waitFor(() -> WatchApp.getInstance().getUpdateInfo() != null);
            DeviceInfo update = WatchApp.getInstance().getUpdateInfo();
            assertEquals(2, update.getVersionCode());
            assertTrue(update.getUrl().endsWith("/app/watch-2.apk"));
        } finally {
            updateServed(1);
        }
    }

    @Test
    public void loginChecksFieldsShowsTheWatchesAndIsPrefilledNextTime() {
        String phone = newPhone();
        register(phone, "secret1");
        String wd = newWatchId();
        // The watch id must be known to the backend before bindBaby, just as a watch would
        // announce itself.
        backend("POST", "/device/" + wd, "{}");
        call(cb -> WatchRequests.login(phone, "secret1", cb));
        // 9999 is the success result code the api layer returns.
        assertEquals(9999, call(cb -> WatchRequests.bindBaby("Tom", wd, cb)).resultCode);
        // Emptying tab_user removes the stored account, so start() shows the empty login screen
        // rather than logging in automatically.
        DatabaseHelper.getInstance().getWritableDatabase().delete("tab_user", null, null); // a new install

        LoginActivity login = waitForScreen(start(), LoginActivity.class);
        // The fields are checked in order: an empty phone gives its hint first, then an empty
        // password gives its own hint.
        click(login, R.id.btn_login);
        waitForToast(R.string.hint_user_phone);
        type(login, R.id.edit_userphone, phone);
        click(login, R.id.btn_login);
        waitForToast(R.string.hint_user_pwd);
        login(login, phone, "wrong1");
        waitForToast(R.string.AuthenticationError_LOGIN_FAIL);
        login(login, phone, "secret1");
        MainActivity main = waitForScreen(login, MainActivity.class);
        Gallery watches = main.findViewById(R.id.grid_baby);
        // The watch is item 0 and the extra item follows it, so the count is the number of bound
        // watches plus one.
        assertEquals(2, watches.getAdapter().getCount()); // the watch and the "add" item
        assertEquals(wd, ((FamilyMember) watches.getAdapter().getItem(0)).getWatchDeviceId());

        // A new login screen is prefilled from the account saved by the successful login above.
        LoginActivity next = open(LoginActivity.class, null);
        assertEquals(phone, text(next, R.id.edit_userphone));
        assertEquals("secret1", text(next, R.id.edit_userpwd));
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        String phone = newPhone();
        LoginActivity login = waitForScreen(start(), LoginActivity.class);
        click(login, R.id.tv_registuser);
        InputPhoneActivity input = follow(login, InputPhoneActivity.class);
        click(input, R.id.btn_nextstep);
        waitForToast(R.string.input_phone);
        type(input, R.id.edit_phone, phone);
        click(input, R.id.btn_nextstep);
        InputVerifycodeActivity verify = waitForScreen(input, InputVerifycodeActivity.class);
        // The code button starts disabled because the countdown begins as soon as the screen
        // opens.
        assertFalse(verify.findViewById(R.id.tv_verifycode).isEnabled());
        resend(verify);
        String code = smsCode(phone);
        // Choosing between two fixed codes guarantees the typed code differs from the one sent,
        // even when the sent code is 000000.
        type(verify, R.id.edit_verifycode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_nextstep);
        waitForToast(R.string.RegistrationError_VERIFY_CODE_WRONG);
        enterCode(verify, phone);

        InputPwdActivity pwd = waitForScreen(verify, InputPwdActivity.class);
        // smsCode is read again because resend replaced the first code. The password screen
        // receives the code actually typed.
        assertEquals(smsCode(phone), pwd.getIntent().getStringExtra("verifycode")); // the code entered
        type(pwd, R.id.edit_pwd, "secret1");
        type(pwd, R.id.edit_pwd_confirm, "secret2");
        click(pwd, R.id.btn_complete);
        waitForToast(R.string.hint_pwd_diff);
        type(pwd, R.id.edit_pwd_confirm, "secret1");
        click(pwd, R.id.btn_complete);
        waitForScreen(pwd, MainActivity.class);
        assertEquals(phone, WatchApp.getInstance().getAccount().getPhoneNumber());
        // Reaching the main screen also finishes the login screen that began registration.
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordReturnsToLoginWhereOnlyTheNewOneWorks() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = waitForScreen(start(), LoginActivity.class);
        click(login, R.id.tv_forgetpwd);
        InputPhoneActivity input = follow(login, InputPhoneActivity.class);
        type(input, R.id.edit_phone, phone);
        click(input, R.id.btn_nextstep);
        InputVerifycodeActivity verify = waitForScreen(input, InputVerifycodeActivity.class);
        enterCode(verify, phone);
        InputPwdActivity pwd = waitForScreen(verify, InputPwdActivity.class);
        type(pwd, R.id.edit_pwd, "secret2");
        type(pwd, R.id.edit_pwd_confirm, "secret2");
        click(pwd, R.id.btn_complete);
        waitForToast(R.string.error_success);
        // After a reset the password screen closes itself and returns to the same login screen,
        // which stays open.
        waitFor(pwd::isFinishing);
        assertFalse(login.isFinishing());

        // The old password must now fail, which proves the reset reached the backend.
        login(login, phone, "secret1");
        waitForToast(R.string.AuthenticationError_LOGIN_FAIL);
        login(login, phone, "secret2");
        waitForScreen(login, MainActivity.class);
    }

    @Test
    public void bindPhoneUsesTheAccountCodesAndTheNewPhoneLogsIn() {
        String phone = newPhone();
        String other = newPhone();
        register(phone, "secret1");
        AccountInfoActivity info = accountInfo(startLoggedIn(phone, "secret1"));
        assertEquals(phone, text(info, R.id.tv_phone));
        click(info, R.id.layout_bindphone);
        InputPhoneActivity input = follow(info, InputPhoneActivity.class);
        type(input, R.id.edit_phone, other);
        click(input, R.id.btn_nextstep);
        InputVerifycodeActivity verify = waitForScreen(input, InputVerifycodeActivity.class);
        // resend makes the code screen request a second code, and the next line checks the purpose
        // recorded for it.
        resend(verify);
        // The backend records the purpose of each code sent. Binding a phone asks for an
        // account-purpose code, not a registration one.
        assertEquals("account", backend("GET", "/device/sms/" + other, null).optString("purpose"));
        enterCode(verify, other);

        // A successful bind ends the session: login opens and the account info screen finishes.
        LoginActivity login = waitForScreen(verify, LoginActivity.class);
        waitForToast(R.string.error_success);
        assertTrue(info.isFinishing());
        // The password is unchanged, and only the phone number moved to the other number.
        login(login, other, "secret1");
        waitForScreen(login, MainActivity.class);
        assertEquals(other, WatchApp.getInstance().getAccount().getPhoneNumber());
    }

    @Test
    public void changePasswordChecksTheFieldsThenEndsTheSession() {
        String phone = newPhone();
        register(phone, "secret1");
        MainActivity main = startLoggedIn(phone, "secret1");
        AccountInfoActivity info = accountInfo(main);
        click(info, R.id.layout_modifypwd);
        ModifyPwdActivity modify = follow(info, ModifyPwdActivity.class);
        type(modify, R.id.edit_pwdold, "wrong1");
        type(modify, R.id.edit_pwdnew, "secret2");
        type(modify, R.id.edit_pwdconfirm, "secret3");
        // The new and confirm fields are compared locally first, so the mismatch toast appears
        // even though the old password is wrong.
        click(modify, R.id.btn_comfirm);
        waitForToast(R.string.hint_pwd_diff);
        type(modify, R.id.edit_pwdconfirm, "secret2");
        click(modify, R.id.btn_comfirm);
        // With matching new passwords, the wrong old password is rejected by the backend and its
        // message is shown.
        waitForToast(R.string.PasswordError_WRONG);
        type(modify, R.id.edit_pwdold, "secret1");
        click(modify, R.id.btn_comfirm);

        LoginActivity login = waitForScreen(modify, LoginActivity.class);
        // The password change ends the session and closes every screen below, including main.
        assertTrue(main.isFinishing());
        assertTrue(info.isFinishing());
        login(login, phone, "secret2");
        waitForScreen(login, MainActivity.class);
    }

    @Test
    public void avatarIsCroppedUploadedShownAndDownloadedOnTheNextOpen() {
        String phone = newPhone();
        register(phone, "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountInfoActivity info = accountInfo(startLoggedIn(phone, "secret1"));
        click(info, R.id.layout_icon);
        // dia_left chooses the gallery path, which the next lines check as an ACTION_PICK on the
        // photo collection.
        dialogClick(R.id.dia_left);
        ShadowActivity screen = shadowOf(info);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData()); // the user's photos
        // The pick result is delivered by hand with a content URI, and the screen answers by
        // starting a crop.
        screen.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The crop result carries the bitmap in the "data" extra. A successful upload then shows
        // the success toast.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast(R.string.error_success);
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_icon)).getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth()); // the 80 x 80 crop, made a circle

        // Closing all screens and starting again logs in automatically with the stored account.
        closeScreens();
        AccountInfoActivity again = accountInfo(waitForScreen(start(), MainActivity.class));
        // The stored account now holds the avatar URL set by the upload.
        assertFalse(WatchApp.getInstance().getAccount().getAvatarUrl().isEmpty());
        // The icon background is set only after the avatar downloads, so the test polls for it.
        waitFor(() -> again.findViewById(R.id.iv_icon).getBackground() != null);
    }

    @Test
    public void checkUpdateOffersANewerVersionOtherwiseSaysLatest() {
        String phone = newPhone();
        register(phone, "secret1");
        SettingActivity setting = settings(startLoggedIn(phone, "secret1"));
        click(setting, R.id.layout_update);
        // While version 1 is served, the check only shows the no-update toast and opens no dialog.
        waitForToast(R.string.no_update);
        updateServed(2);
        try {
            click(setting, R.id.layout_update);
            // The update dialog appears only after the check request returns, so the test waits
            // for its confirm button.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dia_right) != null);
            dialogClick(R.id.dia_right);
            // Confirming hands the APK URL to an ACTION_VIEW intent instead of opening another app
            // screen.
            Intent open = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString().endsWith("/app/watch-2.apk"));
        } finally {
            updateServed(1);
        }
    }

    @Test
    public void logoutClosesEveryScreenAndTheNextStartStaysAtLogin() {
        String phone = newPhone();
        register(phone, "secret1");
        MainActivity main = startLoggedIn(phone, "secret1");
        SettingActivity setting = settings(main);
        click(setting, R.id.btn_logout);
        dialogClick(R.id.dia_right);
        // Logout, once confirmed, starts the login screen, closes main and settings, and keeps the
        // phone number filled in.
        LoginActivity login = follow(setting, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(phone, text(login, R.id.edit_userphone));

        closeScreens();
        // After logout, no automatic login happens at start.
        LoginActivity next = waitForScreen(start(), LoginActivity.class);
        login(next, phone, "secret1");
        waitForScreen(next, MainActivity.class);
        closeScreens();
        waitForScreen(start(), MainActivity.class); // a new login logs in by itself again
    }

    @Test
    public void feedbackIsSentThankedAndClosed() {
        String phone = newPhone();
        register(phone, "secret1");
        MainActivity main = startLoggedIn(phone, "secret1");
        click(main, R.id.layout_feedback);
        FeedBackActivity feedback = follow(main, FeedBackActivity.class);
        // An empty submit only shows the hint and sends nothing.
        click(feedback, R.id.btn_submit);
        waitForToast(R.string.hint_feedback);
        type(feedback, R.id.et_feedback, "The map is clear");
        click(feedback, R.id.btn_submit);
        waitForToast(R.string.feedback_success);
        // After success the screen closes itself.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void helpAndAgreementOpenTheirAssetPages() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = waitForScreen(start(), LoginActivity.class);
        // The agreement link lives on the phone-input screen of registration, not on the login
        // screen.
        click(login, R.id.tv_registuser);
        InputPhoneActivity input = follow(login, InputPhoneActivity.class);
        click(input, R.id.tv_agreement);
        assertPage(follow(input, WebActivity.class), R.string.service_agreement, "agreement.html");

        // The login screen is still open under the registration screens, so the test logs in from
        // it directly.
        login(login, phone, "secret1");
        MainActivity main = waitForScreen(login, MainActivity.class);
        click(main, R.id.layout_help);
        WebActivity help = follow(main, WebActivity.class);
        assertPage(help, R.string.help, "help.html");
        // a link tapped in the page loads once, in the same view: the view is told not to load it too
        WebView view = help.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/agreement.html"));
        // The shadow records the client's own loadUrl call, which shows the link was loaded in
        // this view.
        assertEquals("file:///android_asset/agreement.html", shadowOf(view).getLastLoadedUrl());
    }
}
