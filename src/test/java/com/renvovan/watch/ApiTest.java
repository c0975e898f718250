/*
 * Calls WatchRequests, HttpUtil and MultipartUploader directly against the WatchServer backend and
 * checks how responses become a Result. Success gives resultCode 9999 with a parsed model, list or
 * bitmap in data. Failure gives 9998 with a localized message, or in one case the raw JSON body.
 * loggedInWithWatch is the shared setup: register, log in, announce a watch to the backend, then
 * bind it. Login state is kept in WatchApp's account, and later requests take their token from it.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.MultipartUploader;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.SosContact;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** The app's api layer with the stand-in backend as its peer. */
public class ApiTest extends AppTest {

    /** Runs one request and waits for its callback. */
    private static Account login(String phone, String pwd) {
        assertEquals(9999, call(cb -> WatchRequests.login(phone, pwd, cb)).resultCode);
        // A successful login replaces WatchApp's account, and this helper returns that stored
        // account.
        return WatchApp.getInstance().getAccount();
    }

    /** A new account logged in, with a watch bound to it. */
    private static String loggedInWithWatch(String phone) {
        register(phone, "secret1");
        login(phone, "secret1");
        String wd = newWatchId();
        // The backend must know the watch before it can be bound.
        backend("POST", "/device/" + wd, "{}");
        Result bound = call(cb -> WatchRequests.bindBaby("Tom", wd, cb));
        assertEquals(9999, bound.resultCode);
        // The bind result already carries the parsed FamilyMember with the given nickname.
        assertEquals("Tom", ((FamilyMember) bound.data).getNickname());
        return wd;
    }

    @Test
    public void loginParsesAccountWithItsWatches() {
        String phone = newPhone();
        String wd = loggedInWithWatch(phone);
        // A second login fetches the account again, so the watch bound after the first login
        // appears in getBabies.
        Account account = login(phone, "secret1");
        assertEquals(phone, account.getPhoneNumber());
        assertFalse(account.getAccountId().isEmpty());
        assertFalse(account.getLoginToken().isEmpty());
        assertEquals(1, account.getBabies().size());
        FamilyMember baby = (FamilyMember) account.getBabies().get(0);
        assertEquals(wd, baby.getWatchDeviceId());
        assertEquals("Tom", baby.getNickname());
        // The account that binds a watch first becomes its admin.
        assertTrue(baby.isAdmin());
    }

    @Test
    public void contactsParseIntoModels() {
        String wd = loggedInWithWatch(newPhone());
        Result added = call(cb -> WatchRequests.addWatchContact("Mum", "13900000001", "1", "SOS1", wd, cb));
        assertEquals("Mum", ((SosContact) added.data).getName());
        call(cb -> WatchRequests.addWatchContact("Dad", "13900000002", "2", "SOS_NONE", wd, cb));

        Result list = call(cb -> WatchRequests.getWatchContacts(wd, cb));
        assertEquals(9999, list.resultCode);
        @SuppressWarnings("unchecked")
        List<SosContact> contacts = (List<SosContact>) list.data;
        // Both contacts come back in the order they were added, so index 1 is the second contact,
        // "Dad".
        assertEquals(2, contacts.size());
        assertEquals("13900000002", contacts.get(1).getPhoneNumber());
        assertEquals("SOS_NONE", contacts.get(1).getSosType());
        // The id returned by the add call matches the id in the list, which shows both parse the
        // same field.
        assertEquals(((SosContact) added.data).getId(), contacts.get(0).getId());
    }

    @Test
    public void errorsComeBackAsTheirMessages() throws Exception {
        String phone = newPhone();
        String wd = loggedInWithWatch(phone);

        Result wrong = call(cb -> WatchRequests.login(phone, "nope", cb));
        assertEquals(9998, wrong.resultCode);
        // Login failure is mapped to the app's own string resource, not the backend text.
        assertEquals(WatchApp.getInstance().getString(R.string.AuthenticationError_LOGIN_FAIL), wrong.data);

        // binding another's watch answers the raw code, which the add-watch screen reads itself
        String other = newPhone();
        register(other, "secret2");
        login(other, "secret2");
        Result bind = call(cb -> WatchRequests.bindBaby("Tim", wd, cb));
        assertEquals(9998, bind.resultCode);
        // The error code has to be parsed out of data, because for this error data is the JSON
        // text itself.
        assertEquals("BabyError.APPROVAL_REQUIRED", new JSONObject((String) bind.data).getString("errorCode"));

        WatchApp.getInstance().setAccount(null); // no token: 401
        Result denied = call(cb -> WatchRequests.getWatchContacts(wd, cb));
        assertEquals(9998, denied.resultCode);
        assertEquals(WatchApp.getInstance().getString(R.string.UnauthorizedError_UNAUTHORIZED), denied.data);
    }

    @Test
    public void uploadedAvatarsDownloadAsSent() throws Exception {
        String phone = newPhone();
        String wd = loggedInWithWatch(phone);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 x 2 PNG makes the downloaded size easy to check exactly.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(WatchApp.getInstance().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), png.toByteArray());

        // The account avatar is sent through HttpUtil under the part name "avatarFile". The watch
        // avatar goes through MultipartUploader to the watch's own path.
        assertEquals(9999, call(cb -> HttpUtil.uploadFileAsync(file.getPath(), "avatarFile",
                WatchRequests.BASE_URL + "/logon/account/avatar", cb)).resultCode);
        assertEquals(9999, call(cb -> MultipartUploader.uploadAvatarAsync(
                WatchRequests.BASE_URL + "/logon/watch/" + wd + "/avatar", wd, file.getPath(), cb)).resultCode);

        // Logging in again returns the avatar URLs that both uploads set.
        Account account = login(phone, "secret1");
        File copy = new File(WatchApp.getInstance().getCacheDir(), "copy.png");
        assertTrue(HttpUtil.downloadFile(account.getAvatarUrl(), copy.getPath()));
        // The account avatar must come back byte for byte as uploaded.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(copy.toPath()));

        String watchAvatar = ((FamilyMember) account.getBabies().get(0)).getAvatar();
        Result image = call(cb -> HttpUtil.downloadBitmapAsync(watchAvatar, cb));
        assertEquals(9999, image.resultCode);
        // The watch avatar is decoded to a Bitmap with the original 3 x 2 size.
        assertEquals(3, ((Bitmap) image.data).getWidth());
        assertEquals(2, ((Bitmap) image.data).getHeight());
    }
}
