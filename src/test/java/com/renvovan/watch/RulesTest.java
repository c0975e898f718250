/*
 * Checks the plain rules the app's jobs rely on, mostly by calling one utility or model directly:
 * the MD5 password digest, the mapping from error codes to messages, parsing and rebuilding the
 * alarm config string, silence-time parsing, relative position times, location validity and the
 * account row a login stores. Only the account test goes through the backend. It uses the
 * inherited register and waitFor helpers and the login helper here, which blocks until the
 * asynchronous callback has delivered its Result.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.media.ErrorMessageMapper;
import com.renvovan.watch.media.Md5Utils;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.model.LocationPoint;
import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.model.ReminderSchedule;
import com.renvovan.watch.model.ReminderSet;
import com.renvovan.watch.store.AccountDao;
import com.renvovan.watch.store.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the jobs rest on: password hash, error texts, alarms, times, points, account store. */
public class RulesTest extends AppTest {

    @Test
    public void passwordIsSentAsLowerHexMd5() {
        // every byte as two digits, leading zeros kept ("01", "0f"-style nibbles)
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc", "UTF-8"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5("", "UTF-8"));
    }

    @Test
    public void errorCodesMapToTheirMessages() {
        // A lowercase code such as passworderror.wrong still finds its text. WatchError.NOT_FOUND
        // lands on the WatchDeviceError message, so codes and resource names need not match.
        // Unknown codes and null both fall back to the unknow string instead of failing.
        assertEquals(str(R.string.AuthenticationError_LOGIN_FAIL),
                ErrorMessageMapper.getErrorMessage("AuthenticationError.LOGIN_FAIL"));
        assertEquals(str(R.string.PasswordError_WRONG), ErrorMessageMapper.getErrorMessage("passworderror.wrong"));
        assertEquals(str(R.string.WatchDeviceError_NOT_FOUND), ErrorMessageMapper.getErrorMessage("WatchError.NOT_FOUND"));
        assertEquals(str(R.string.SystemError_SYSTEM_ERROR), ErrorMessageMapper.getErrorMessage("SystemError.SYSTEM_ERROR"));
        assertEquals(str(R.string.unknow), ErrorMessageMapper.getErrorMessage("Nothing.KNOWN"));
        assertEquals(str(R.string.unknow), ErrorMessageMapper.getErrorMessage(null));
    }

    @Test
    public void alarmConfigParsesBySlotAndRebuilds() {
        // slot 2 repeats Monday and Wednesday, slot 1 is a one-off that is off, slot 3 is missing,
        // a malformed entry is dropped
        ReminderSet set = new ReminderSet(" 08:00-0-1,07:30-1-2-1010000,bad ");
        Reminder one = set.getReminder(0);
        Reminder two = set.getReminder(1);
        assertEquals(1, one.getSlot());
        assertFalse(one.isActive());
        assertEquals("07", two.getHours());
        assertEquals("30", two.getMinutes());
        assertTrue(two.isActive());
        assertEquals("1010000", two.getRepeatDays());
        // A slot missing from the string is filled with a default 00:00 reminder that is off.
        // Index 3 is past the three slots and gives null.
        assertEquals(3, set.getReminder(2).getSlot());
        assertNull(set.getReminder(3));
        // Entries with no repeat mask are written back without one, so slot 1 stays 08:00-0-1 and
        // the filled-in slot 3 becomes 00:00-0-3.
        assertEquals("08:00-0-1,07:30-1-2-1010000,00:00-0-3", set.toConfigString());

        // replaceReminder returns the config string with the edited copy in place. The set itself
        // keeps the old reminder, as the check on slot 3 right after shows.
        Reminder changed = Reminder.copy(set.getReminder(2));
        changed.setMode(1);
        changed.setRepeatDays("1111111");
        assertEquals("08:00-0-1,07:30-1-2-1010000,00:00-1-3-1111111", set.replaceReminder(changed));
        assertEquals("00:00-0-3", set.getReminder(2).toConfigString());

        // the stand-in's "07:00-1-1-" (empty repeat mask) and no config at all
        assertEquals("07:00-1-1,00:00-0-2,00:00-0-3", new ReminderSet("07:00-1-1-").toConfigString());
        assertEquals("00:00-0-1,00:00-0-2,00:00-0-3", new ReminderSet(null).toConfigString());
    }

    @Test
    public void silenceTimesParse() {
        // The hour and minute are split on the colon and trimmed, and single digits are accepted.
        // A missing part or a non-numeric part gives null rather than an exception.
        assertArrayEquals(new int[] {7, 5}, ReminderSchedule.parseTime("7:5"));
        assertArrayEquals(new int[] {22, 30}, ReminderSchedule.parseTime(" 22 : 30 "));
        assertNull(ReminderSchedule.parseTime(null));
        assertNull(ReminderSchedule.parseTime("7"));
        assertNull(ReminderSchedule.parseTime("7:x"));
    }

    @Test
    public void positionTimeShowsHowLongAgo() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Worked against now: 150 seconds back floors to 2 minutes, and 90 minutes back floors to
        // 1 hour. Three days back falls back to the bare yyyy-MM-dd date.
        assertEquals("2" + str(R.string.before_minute), DateUtil.formatTimeAgo(f.format(new Date(now - 150_000)), ""));
        assertEquals("1" + str(R.string.before_hour), DateUtil.formatTimeAgo(f.format(new Date(now - 90 * 60_000)), ""));
        Date old = new Date(now - 3 * 86_400_000L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old), DateUtil.formatTimeAgo(f.format(old), ""));
        // A time in the future counts as 0 seconds ago. Text that does not parse as a date, or
        // null, returns the caller's default.
        assertEquals("0" + str(R.string.before_second), DateUtil.formatTimeAgo(f.format(new Date(now + 60_000)), ""));
        assertEquals("-", DateUtil.formatTimeAgo("yesterday", "-"));
        assertEquals("", DateUtil.formatTimeAgo(null, ""));
    }

    @Test
    public void pointIsValidOnlyWithBothCoordinates() throws Exception {
        // The coordinates arrive as JSON strings. A latitude of 0 makes the point invalid, just as
        // missing keys do.
        LocationPoint p = new LocationPoint(new JSONObject("{\"latitude\":\"22.54\",\"longitude\":\"113.95\",\"time\":\"t\"}"));
        assertTrue(p.isValid());
        assertEquals(113.95, p.getLongitude(), 1e-9);
        assertFalse(new LocationPoint(new JSONObject("{\"latitude\":\"0\",\"longitude\":\"113.95\",\"time\":\"t\"}")).isValid());
        assertFalse(new LocationPoint(new JSONObject("{}")).isValid());
    }

    /**
     * Turns the callback API into a blocking call. The callback stores the Result in an
     * AtomicReference so the waiting test thread sees it, and waitFor polls until it is set.
     */
    private static Result login(String phone, String pwd) {
        AtomicReference<Result> r = new AtomicReference<>();
        WatchRequests.login(phone, pwd, r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void loginStoresTheAccountAndTheNewestLoads() {
        String a = newPhone();
        String b = newPhone();
        register(a, "secretA");
        register(b, "secretB");
        // Registering stores nothing locally, so the account table starts empty.
        assertNull(AccountDao.loadAccount());

        login(a, "secretA"); // insert
        Account stored = AccountDao.loadAccount();
        assertEquals(a, stored.getPhoneNumber());
        assertEquals("secretA", stored.getPassword());
        // The row keeps the password as typed, not its digest, and a successful login writes
        // status 2.
        assertEquals(2, stored.getStatus());

        login(b, "secretB"); // insert, now newest
        assertEquals(b, AccountDao.loadAccount().getPhoneNumber());
        login(a, "wrong"); // a failed login stores nothing
        assertEquals(b, AccountDao.loadAccount().getPhoneNumber());
        login(a, "secretA"); // update, newest again
        assertEquals(a, AccountDao.loadAccount().getPhoneNumber());

        // Two rows for two phones prove that the second successful login as a updated its row
        // instead of adding a third, while loadAccount follows the latest login.
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().query("tab_user", null, null, null, null, null, null);
        assertEquals(2, c.getCount());
        c.close();
    }
}
