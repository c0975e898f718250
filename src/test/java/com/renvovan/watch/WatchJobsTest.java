/*
 * Drives the watch features end to end through real screens under Robolectric, against the backend
 * that the base test class reaches: binding watches by scan or typed id, the admin's approval,
 * watch info and avatar, the about screen's QR code and commands, authorised people, SOS contacts,
 * and the message list with paging and pull-to-refresh. Each test registers new phones, logs in on
 * the api, then restart() reopens the app so the stored account lands on the main screen. Screens
 * started for a result are picked up with follow and handed back with back(), because Robolectric
 * delivers no result by itself. Dialogs are driven with input and press on the dialog shown last.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qrcode.zxing.QRCodeCaptureActivity;
import com.renvovan.watch.activity.AboutWatchActivity;
import com.renvovan.watch.activity.AddWatchActivity;
import com.renvovan.watch.activity.AddWatchStep2Activity;
import com.renvovan.watch.activity.AuthManageActivity;
import com.renvovan.watch.activity.BabyInfoActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.ModifyContactActivity;
import com.renvovan.watch.activity.MsgActivity;
import com.renvovan.watch.activity.WatchContactActivity;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.ErrorMessageMapper;
import com.renvovan.watch.model.BabyBinding;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.Geofence;
import com.renvovan.watch.model.Notice;
import com.renvovan.watch.model.SosContact;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Issue 7: add a watch, watch info, about watch, authorised people, watch contacts, messages. */
public class WatchJobsTest extends AppTest {
    /**
     * Every account shares one password, so login() needs only the phone.
     */
    private static final String PWD = "secret1";

    /** Logs in on the api as the login screen does; the next start opens this account. */
    private static void login(String phone) {
        // This goes through WatchRequests rather than the login screen, so tests can switch
        // accounts without touching the UI; assertEquals fails the test on any other result code.
        assertEquals(9999, call(cb -> WatchRequests.login(phone, PWD, cb)).resultCode);
    }

    /** A known watch bound to the logged-in account under the nickname. */
    private static String bindWatch(String nickname) {
        // The device is created on the backend before the bind, so the bind request finds a watch
        // that exists.
        String wd = newWatchId();
        backend("POST", "/device/" + wd, "{}");
        assertEquals(9999, call(cb -> WatchRequests.bindBaby(nickname, wd, cb)).resultCode);
        return wd;
    }

    /** Closes every screen and starts the app again: the stored account opens the main screen. */
    private MainActivity restart() {
        // Closing first means the main screen found next comes from this start, and so shows the
        // account logged in last.
        closeScreens();
        return waitForScreen(start(), MainActivity.class);
    }

    /** Opens a drawer (iv_baby left, iv_menu right) and one of its rows. */
    private <T extends Activity> T menu(MainActivity main, int drawer, int row, Class<T> type) {
        // Both clicks go to the main screen, because the drawer rows are in its layout; follow
        // then picks up the activity the row started.
        click(main, drawer);
        click(main, row);
        return follow(main, type);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Waiting for finish() makes the result code and data final before they are delivered.
        // receiveResult matches them to the parent's request by the child's own start intent, and
        // idling runs whatever the parent does in response.
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Presses a button of the dialog shown last. */
    private static void press(int id) {
        // performClick returns false for a view with no click listener, so assertTrue catches a
        // wrong id. Idling lets the dialog's handler run before the next step.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * This only sets the field and clicks nothing, so several fields can be filled before one
     * press.
     */
    private static void input(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    private static void tap(AdapterView<?> list, int position) {
        // The item click goes through the AdapterView's listener with a null view and id 0; idling
        // then lets the activity or dialog it opens appear.
        list.performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The nicknames are read in grid order, including the trailing add tile, whose item is also a
     * FamilyMember with the add_watch text as its nickname. This lets one list compare the whole
     * gallery.
     */
    private static List<String> gallery(MainActivity main) {
        Adapter a = ((AdapterView<?>) main.findViewById(R.id.grid_baby)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            names.add(((FamilyMember) a.getItem(i)).getNickname());
        }
        return names;
    }

    /** Step 2 of adding a watch: a blank alias gives its hint, then the alias binds. */
    private void step2(AddWatchActivity add, String alias) {
        AddWatchStep2Activity step = follow(add, AddWatchStep2Activity.class);
        // Pressing add while the alias is still empty must only toast the hint, and the screen
        // stays open for the second press.
        click(step, R.id.btn_add);
        waitForToast(R.string.hint_alias);
        type(step, R.id.edit_alias, alias);
        click(step, R.id.btn_add);
        // The step screen finishes after binding, and its result goes back to AddWatchActivity,
        // which the caller then hands back to main.
        back(add, step);
    }

    @Test
    public void addWatchByScanAndByTypedId() {
        String phone = newPhone();
        register(phone, PWD);
        String scanned = newWatchId();
        String typed = newWatchId();
        // Both ids exist on the backend before the app starts, so either way of entering them can
        // bind.
        backend("POST", "/device/" + scanned, "{}");
        backend("POST", "/device/" + typed, "{}");
        MainActivity main = startLoggedIn(phone, PWD);
        AdapterView<?> grid = main.findViewById(R.id.grid_baby);
        // The gallery is in the left drawer. With no watch bound, its only item is the add tile at
        // position 0.
        click(main, R.id.iv_baby);

        tap(grid, 0); // the "add" item
        AddWatchActivity add = follow(main, AddWatchActivity.class);
        click(add, R.id.btn_scan);
        QRCodeCaptureActivity scan = follow(add, QRCodeCaptureActivity.class);
        // The capture screen's form is read by position: its first child takes the id as text and
        // its second is the button that returns it, so no camera is needed.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(scanned);
        form.getChildAt(1).performClick();
        back(add, scan);
        step2(add, "Tom");
        back(main, add);
        // The add tile stays last, after the watch just bound.
        assertEquals(List.of("Tom", str(R.string.add_watch)), gallery(main));

        // With one watch bound, the add tile has moved to position 1.
        tap(grid, 1);
        add = follow(main, AddWatchActivity.class);
        click(add, R.id.btn_input);
        // Confirming while the id is empty keeps the dialog open with the hint, so the same dialog
        // takes the id on the next press.
        press(R.id.dia_right);
        waitForToast(R.string.hint_dev_id);
        input(R.id.dia_input, typed);
        press(R.id.dia_right);
        step2(add, "Amy");
        back(main, add);
        assertEquals(List.of("Tom", "Amy", str(R.string.add_watch)), gallery(main));
        // The grid follows binding order: the scanned watch first, the typed one second.
        assertEquals(scanned, ((FamilyMember) grid.getAdapter().getItem(0)).getWatchDeviceId());
        assertEquals(typed, ((FamilyMember) grid.getAdapter().getItem(1)).getWatchDeviceId());
    }

    @Test
    public void boundWatchNeedsTheAdminsApproval() {
        String admin = newPhone();
        String applicant = newPhone();
        register(admin, PWD);
        register(applicant, PWD);
        login(admin);
        // The admin binds first, so when the applicant binds the same id it becomes a request and
        // not a binding.
        String wd = bindWatch("Kid");
        login(applicant);
        // The applicant has no watch yet, so tile 0 is the add tile.
        MainActivity main = restart();
        click(main, R.id.iv_baby);
        tap(main.findViewById(R.id.grid_baby), 0);
        AddWatchActivity add = follow(main, AddWatchActivity.class);
        click(add, R.id.btn_input);
        input(R.id.dia_input, wd);
        press(R.id.dia_right);
        AddWatchStep2Activity step = follow(add, AddWatchStep2Activity.class);
        type(step, R.id.edit_alias, "Bobby");
        click(step, R.id.btn_add);
        // The bind answer arrives asynchronously, so the test waits until the latest dialog is the
        // one with a content text.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dia_content) != null);
        assertEquals(str(R.string.binded_tips), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dia_content)).getText().toString());
        // Confirming sends the application. The watch appears only after the admin accepts.
        press(R.id.dia_right);
        waitForToast(R.string.apply_success);
        back(add, step);
        back(main, add);
        assertEquals(List.of(str(R.string.add_watch)), gallery(main)); // not bound yet

        login(admin);
        main = restart();
        MsgActivity msg = menu(main, R.id.iv_menu, R.id.layout_msg, MsgActivity.class);
        ListView list = msg.findViewById(R.id.lv_msg);
        // The admin's single message sits at position 1, between header and footer.
        waitFor(() -> list.getAdapter().getCount() == 3); // header, the BIND message, footer
        assertEquals("BIND", ((Notice) list.getAdapter().getItem(1)).messageType);
        tap(list, 1);
        // Confirming the message's dialog approves the applicant.
        press(R.id.dia_right);
        waitForToast(R.string.error_success);

        login(applicant);
        main = restart();
        // After approval, the applicant's gallery shows the watch under the alias the applicant
        // chose, not the admin's nickname.
        assertEquals(List.of("Bobby", str(R.string.add_watch)), gallery(main));
        click(main, R.id.iv_baby);
        click(main, R.id.layout_authmanage);
        waitForToast(R.string.no_auth); // only the admin manages who may see the watch
        // No activity is started for a non-admin; the toast is the only response.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void watchInfoEditsAliasNumbersAvatarAndDeletes() throws Exception {
        String phone = newPhone();
        register(phone, PWD);
        login(phone);
        String wd = bindWatch("Tom");
        // A second watch lets the test check that deleting the first leaves the other in the
        // gallery.
        bindWatch("Amy");
        MainActivity main = restart();
        // The info screen opens on the first bound watch, Tom.
        BabyInfoActivity info = menu(main, R.id.iv_baby, R.id.layout_babyinfo, BabyInfoActivity.class);
        assertEquals("Tom", text(info, R.id.tv_alias));

        // Each field is edited through the same input dialog. waitFor covers the asynchronous
        // answer before the screen shows the new value.
        click(info, R.id.layout_babyalias);
        input(R.id.dia_input, "Tommy");
        press(R.id.dia_right);
        waitFor(() -> "Tommy".equals(text(info, R.id.tv_alias)));
        click(info, R.id.layout_phone);
        input(R.id.dia_input, "13912345678");
        press(R.id.dia_right);
        waitFor(() -> "13912345678".equals(text(info, R.id.tv_phone)));
        click(info, R.id.layout_familyphone);
        input(R.id.dia_input, "123");
        press(R.id.dia_right);
        waitFor(() -> "123".equals(text(info, R.id.tv_familyphone)));
        // The watch is read straight from the backend, to prove the numbers were saved and not
        // only shown.
        JSONObject watch = backend("GET", "/device/" + wd, null);
        assertEquals("13912345678", watch.getString("phoneNumber"));
        assertEquals("123", watch.getString("shortNumber"));

        // The camera's photo goes to a file, so storage is reported as mounted before that choice.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.layout_icon);
        press(R.id.dia_right); // capture: the camera writes to a temp file that goes to the crop
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop must start from the same uri the camera was given in its output extra.
        assertEquals(camera.getParcelableExtra("output"), shadowOf(info).getNextStartedActivity().getData());
        click(info, R.id.layout_icon);
        press(R.id.dia_left); // pick from the gallery
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos
        // Any content uri stands for the picked photo; only the crop that follows is checked.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop hands its image back in the data extra, and a 120x120 bitmap is enough for the
        // screen to show it and upload it.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) info.findViewById(R.id.iv_icon)).getDrawable());
        waitFor(() -> WatchApp.getInstance().getBaby().getAvatarBitmap() != null); // kept once uploaded
        // Logging in again refreshes the account the app holds, so the checks below see what the
        // backend stored.
        login(phone);
        FamilyMember saved = (FamilyMember) WatchApp.getInstance().getAccount().getBabies().get(0);
        assertEquals("Tommy", saved.getNickname());
        assertFalse(saved.getAvatar().isEmpty());

        // top_right on the info screen asks to delete the watch. Confirming deletes it and
        // finishes the screen.
        click(info, R.id.top_right);
        press(R.id.dia_right);
        back(main, info);
        assertEquals(List.of("Amy", str(R.string.add_watch)), gallery(main));
        login(phone);
        FamilyMember left = (FamilyMember) WatchApp.getInstance().getAccount().getBabies().get(0);
        // Only Amy is left on the account after the delete.
        assertEquals(1, WatchApp.getInstance().getAccount().getBabies().size());
        assertEquals("Amy", left.getNickname());

        // The delete question is opened again to check that the dialog's lifetime is tied to the
        // screen.
        click(menu(main, R.id.iv_baby, R.id.layout_babyinfo, BabyInfoActivity.class), R.id.top_right);
        Dialog ask = ShadowDialog.getLatestDialog();
        closeScreens(); // the screen goes (e.g. on rotation) while asking: the dialog goes with it
        assertFalse(ask.isShowing());
    }

    @Test
    public void aboutWatchShowsItsQrFindsPowersOffAndUnbinds() throws Exception {
        String phone = newPhone();
        register(phone, PWD);
        login(phone);
        String wd = bindWatch("Tom");
        bindWatch("Amy");
        MainActivity main = restart();
        AboutWatchActivity about = menu(main, R.id.iv_baby, R.id.layout_watchabout, AboutWatchActivity.class);
        // The id shown belongs to the first bound watch, Tom.
        assertEquals(wd, text(about, R.id.tv_devid));
        Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied row by row into one int array of width times height
        // colours, which is the form RGBLuminanceSource takes.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // the image is a rendered code, not a photo: read it as one (the photo detector misses some ids)
        assertEquals(wd, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

        click(about, R.id.layout_searchphone);
        press(R.id.dia_right);
        waitForToast(ErrorMessageMapper.getErrorMessage("WatchError.OFFLINE")); // never reported yet
        // Posting a location from the watch's side is what lets the next find succeed.
        backend("POST", "/device/" + wd + "/location", "{\"latitude\":22.54,\"longitude\":113.95}");
        click(about, R.id.layout_searchphone);
        press(R.id.dia_right);
        waitForToast(R.string.error_success);
        click(about, R.id.layout_shutdown);
        press(R.id.dia_right);
        // The power-off command is written asynchronously, so the test waits for two commands. The
        // exact list then shows that the refused first find queued nothing.
        waitFor(() -> backend("GET", "/device/" + wd, null).optJSONArray("commands").length() == 2);
        assertEquals("[\"find\",\"poweroff\"]", backend("GET", "/device/" + wd, null).getJSONArray("commands").toString());

        // Unbinding finishes the about screen and leaves only Amy, both in the gallery and on the
        // account.
        click(about, R.id.btn_unbind_device);
        press(R.id.dia_right);
        back(main, about);
        assertEquals(List.of("Amy", str(R.string.add_watch)), gallery(main));
        login(phone);
        assertEquals(1, WatchApp.getInstance().getAccount().getBabies().size());
    }

    @Test
    public void adminAddsAndRemovesAuthorisedPeople() {
        String phone = newPhone();
        String grandma = newPhone();
        String grandpa = newPhone();
        register(phone, PWD);
        register(grandma, PWD);
        register(grandpa, PWD);
        login(phone);
        bindWatch("Tom");
        MainActivity main = restart();
        AuthManageActivity auth = menu(main, R.id.iv_baby, R.id.layout_authmanage, AuthManageActivity.class);
        ListView list = auth.findViewById(R.id.lv_person);

        // The add dialog checks its fields in order: an empty phone toasts the phone hint, then an
        // empty name toasts the name hint, and the dialog stays open each time.
        click(auth, R.id.top_right);
        press(R.id.dia_right);
        waitForToast(R.string.hint_phone);
        input(R.id.dia_phone, grandma);
        press(R.id.dia_right);
        waitForToast(R.string.hint_name);
        input(R.id.dia_alias, "Grandma");
        press(R.id.dia_right);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The second add fills both fields before a single press.
        click(auth, R.id.top_right);
        input(R.id.dia_phone, grandpa);
        input(R.id.dia_alias, "Grandpa");
        press(R.id.dia_right);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Rows keep the order in which people were added, and a row's nickname is the name given
        // to that person.
        BabyBinding first = (BabyBinding) list.getAdapter().getItem(0);
        assertEquals("Grandma", first.getBabyNickname());
        assertEquals(grandma, first.getAccountPhoneNumber());

        // Row 0 is built from the adapter and its delete view clicked; the confirmation that
        // follows does the removal.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(row.findViewById(R.id.tv_delete).performClick());
        press(R.id.dia_right);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Grandpa", ((BabyBinding) list.getAdapter().getItem(0)).getBabyNickname());
        login(grandma);
        // With her binding removed, Grandma's account holds no babies at all: the list is null
        // rather than empty.
        assertNull(WatchApp.getInstance().getAccount().getBabies());
        login(grandpa);
        // Grandpa sees the watch under the name the admin gave him.
        assertEquals("Grandpa", ((FamilyMember) WatchApp.getInstance().getAccount().getBabies().get(0)).getNickname());
    }

    @Test
    public void watchContactsAddEditAndDelete() {
        String phone = newPhone();
        register(phone, PWD);
        login(phone);
        String wd = bindWatch("Tom");
        MainActivity main = restart();
        WatchContactActivity contacts = menu(main, R.id.iv_baby, R.id.layout_contact, WatchContactActivity.class);
        // Opening the contacts of a watch that has none toasts no_contact.
        waitForToast(R.string.no_contact);
        ListView list = contacts.findViewById(R.id.lv_contact);

        click(contacts, R.id.top_right);
        ModifyContactActivity edit = follow(contacts, ModifyContactActivity.class);
        // A new contact has nothing to delete, so top_right is hidden.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.top_right).getVisibility());
        // Confirm validates in order, name first and then phone, each with its own hint toast.
        click(edit, R.id.btn_comfirm);
        waitForToast(R.string.hint_name);
        type(edit, R.id.edit_name, "Mum");
        click(edit, R.id.btn_comfirm);
        waitForToast(R.string.hint_phone);
        type(edit, R.id.edit_phone, "13900000001");
        type(edit, R.id.edit_familyphone, "1");
        // The SOS type boxes behave like radio buttons: checking da clears ma.
        CheckBox ma = edit.findViewById(R.id.cb_ma);
        CheckBox da = edit.findViewById(R.id.cb_da);
        ma.performClick();
        da.performClick(); // one SOS type at a time
        assertFalse(ma.isChecked());
        click(edit, R.id.btn_comfirm);
        back(contacts, edit);
        click(contacts, R.id.top_right);
        edit = follow(contacts, ModifyContactActivity.class);
        type(edit, R.id.edit_name, "Dad");
        type(edit, R.id.edit_phone, "13900000002");
        click(edit, R.id.btn_comfirm);
        back(contacts, edit);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is Mum, and its type shows the da label that was checked.
        assertEquals(str(R.string.da), ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_type)).getText().toString());

        // Tapping a row opens the editor filled in from that contact, including its checked type.
        tap(list, 0);
        ModifyContactActivity change = follow(contacts, ModifyContactActivity.class);
        assertEquals("Mum", text(change, R.id.edit_name));
        assertTrue(((CheckBox) change.findViewById(R.id.cb_da)).isChecked());
        type(change, R.id.edit_name, "Mummy");
        // Switching to cb_sos is saved as SOS3, as the final read from the backend shows.
        change.findViewById(R.id.cb_sos).performClick();
        click(change, R.id.btn_comfirm);
        back(contacts, change);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mummy", ((SosContact) list.getAdapter().getItem(0)).getName());

        // Row 1 is Dad; on an existing contact, the editor's top_right deletes.
        tap(list, 1);
        ModifyContactActivity delete = follow(contacts, ModifyContactActivity.class);
        click(delete, R.id.top_right);
        press(R.id.dia_right);
        back(contacts, delete);
        assertEquals(1, list.getAdapter().getCount());
        @SuppressWarnings("unchecked")
        List<SosContact> saved = (List<SosContact>) call(cb -> WatchRequests.getWatchContacts(wd, cb)).data;
        assertEquals(1, saved.size());
        assertEquals("Mummy", saved.get(0).getName());
        assertEquals("SOS3", saved.get(0).getSosType());
    }

    @Test
    public void messagesShowTheirTypesRefreshAndLoadMorePages() {
        String phone = newPhone();
        String other = newPhone();
        register(phone, PWD);
        register(other, PWD);
        login(phone);
        String wd = bindWatch("Tom");
        // The fence is around 22.54,113.95, and the later location at latitude 23.54 lies outside
        // it, which gives the unsafe-zone message.
        assertEquals(9999, call(cb -> WatchRequests.saveFence(new Geofence(wd, 22.54, 113.95, 200), cb)).resultCode);
        login(other);
        // The other account applies to bind, which gives the BIND message.
        assertEquals(9999, call(cb -> WatchRequests.applyBindBaby("Tim", wd, cb)).resultCode);
        // Nine battery reports, plus the fence alert, the SOS and the bind, make 12 messages, more
        // than the first page of 10.
        for (int i = 0; i < 9; i++) {
            backend("POST", "/device/" + wd + "/battery", "{\"battery\":15}");
        }
        backend("POST", "/device/" + wd + "/location", "{\"latitude\":23.54,\"longitude\":113.95}");
        backend("POST", "/device/" + wd + "/sos", "{}");
        login(phone);
        MainActivity main = restart();
        MsgActivity msg = menu(main, R.id.iv_menu, R.id.layout_msg, MsgActivity.class);
        ListView list = msg.findViewById(R.id.lv_msg);
        waitFor(() -> list.getAdapter().getCount() == 12); // header, a full page of 10, footer
        // Newest comes first: SOS, then the fence alert, then the last battery report. Each row's
        // title and icon resource are checked.
        int[][] types = {{R.string.type_sos, R.drawable.ic_msg_sos}, {R.string.type_unsafe_zone, R.drawable.ic_msg_scope},
                {R.string.type_lowbat, R.drawable.ic_msg_battery}};
        for (int i = 0; i < types.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(str(types[i][0]), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(types[i][1], shadowOf(row.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        }
        // a type the app doesn't know, drawn in the recycled SOS row: nothing of the SOS look stays
        View sos = list.getAdapter().getView(1, null, list);
        ((Notice) list.getAdapter().getItem(2)).messageType = "WEAR";
        // The unknown WEAR type gets an empty title, and the recycled row's background is set back
        // to white.
        assertEquals("", ((TextView) list.getAdapter().getView(2, sos, list).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(msg.getResources().getColor(R.color.white), ((ColorDrawable) sos.getBackground()).getColor());

        // The footer is the adapter's last item, and clicking it loads the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer.performClick() && footer.performClick()); // load more, tapped twice: the next page once
        // The second page holds the remaining 2 messages, so the count becomes 10 plus 2 messages
        // plus header and footer.
        waitFor(() -> list.getAdapter().getCount() == 14);
        // Waiting again gives a duplicate page from the second tap time to arrive, so it would
        // show in the count.
        settle();
        assertEquals(14, list.getAdapter().getCount());
        HashSet<String> ids = new HashSet<>();
        // Items 1 to 12 are the messages; 12 distinct ids show that the second page repeats
        // nothing from the first.
        for (int i = 1; i <= 12; i++) {
            ids.add(((Notice) list.getAdapter().getItem(i)).id);
        }
        assertEquals(12, ids.size());
        // The oldest message, the bind application, comes last.
        assertEquals("BIND", ((Notice) list.getAdapter().getItem(12)).messageType);
        assertEquals(str(R.string.type_bind), ((TextView) list.getAdapter().getView(12, null, list)
                .findViewById(R.id.tv_title)).getText().toString());

        // A new report becomes the newest message, so it heads page 0 after the refresh.
        backend("POST", "/device/" + wd + "/battery", "{\"battery\":10}");
        pullDown(list);
        waitFor(() -> list.getAdapter().getCount() == 12); // refreshed: page 0 again
        // Row 1 holds the newest message, the battery report just posted.
        assertEquals("LOWBAT", ((Notice) list.getAdapter().getItem(1)).messageType);
    }

    @Test
    public void aPullRefreshesOnceAndNotWhenASecondFingerTouches() {
        String phone = newPhone();
        register(phone, PWD);
        login(phone);
        MsgActivity msg = menu(restart(), R.id.iv_menu, R.id.layout_msg, MsgActivity.class);
        ListView list = msg.findViewById(R.id.lv_msg);
        waitForToast(R.string.no_data); // each load of the empty list says so
        // Each load of the empty list adds one toast, so the toast count serves as a count of
        // loads.
        int loads = ShadowToast.shownToastCount();

        // a second finger touches down on the pulled header, then both fingers push it back
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int y = 60; y <= 600; y += 60) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        // The pointer index 1 is shifted into the action's index bits, so POINTER_DOWN and
        // POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The second finger lands at 300 while the first is at 600; both then move together, 60 at
        // a time, up to -300.
        touch(list, MotionEvent.ACTION_POINTER_DOWN | second, 600, 300);
        for (int y = 540; y >= -300; y -= 60) {
            touch(list, MotionEvent.ACTION_MOVE, y, y);
        }
        touch(list, MotionEvent.ACTION_POINTER_UP | second, -300, -300);
        touch(list, MotionEvent.ACTION_UP, -300);
        settle();
        // Pushing the header back above where the pull started must not refresh: there is no new
        // toast.
        assertEquals(loads, ShadowToast.shownToastCount());

        // pulled again before the refresh answers: still one refresh
        pullDown(list);
        // The second pull arrives before the first refresh has answered.
        pullDown(list);
        waitFor(() -> ShadowToast.shownToastCount() > loads);
        settle();
        // Exactly one more load, not two.
        assertEquals(loads + 1, ShadowToast.shownToastCount());
    }

    /** Lets answers still on their way arrive. */
    private static void settle() {
        // A fixed 300 ms sleep gives background answers time to post, and idling then runs them.
        // An interrupt fails the test rather than being swallowed.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A touch on the list with a finger at each given height. */
    private static void touch(ListView list, int action, int... ys) {
        // One pointer is built per height, with ids 0 to n-1 and x fixed at 10, so ys.length is
        // the pointer count. For example, touch(list, ACTION_MOVE, 540, 540) moves both fingers to
        // 540.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10;
            coords[i].y = ys[i];
        }
        long t = SystemClock.uptimeMillis();
        // The event is dispatched to the list directly. Down time equals event time, precision is
        // 1, and meta, button, device, edge and flag values are 0, so the coordinates arrive as
        // given.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * One finger moves from 10 down to 600 in steps of 60 and lifts there, the pull the tests use
     * to trigger a refresh.
     */
    private static void pullDown(ListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int y = 60; y <= 600; y += 60) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 600);
    }
}
