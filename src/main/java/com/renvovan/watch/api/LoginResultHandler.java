/*
 * Completes a login reply. On code 9999 it parses the body into an Account, installs it on the
 * WatchApp instance and records the account and password in the local "tab_user" table, then
 * forwards the result. The stored account and password are the constructor arguments, not values
 * from the reply. WatchRequests.login passes the password as it received it, not the hashed form
 * sent to the server. A body that fails to parse leaves storage untouched.
 */
package com.renvovan.watch.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.store.AccountDao;
import com.renvovan.watch.store.DatabaseHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultHandler implements ResultCallback {
    private final String account;
    private final ResultCallback callback;
    private final String password;

    LoginResultHandler(String account, String password, ResultCallback callback) {
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        // obj stays null for every code other than 9999, and that null is what skips the account
        // and storage step below.
        JSONObject obj = null;
        if (result.resultCode == 9999) {
            try {
                obj = new JSONObject(result.data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // a body that is no account fails the login
                result.resultCode = 9998;
                result.data = WatchApp.getInstance().getString(R.string.error_fail);
            }
        }
        if (obj != null) {
            WatchApp.getInstance().setAccount(new Account(obj));
            // Remember the account locally: update it when already stored, otherwise insert it
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            Cursor cursor = DatabaseHelper.getInstance().getWritableDatabase()
                    .query("tab_user", null, "account = ?", new String[]{this.account}, null, null, null);
            // The row count is read before the cursor is closed; only whether any row matches this
            // account matters.
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            // An existing row gets only its password updated through AccountDao. A new row also
            // gets flag 2 and the current time in milliseconds as "date".
            if (exists) {
                AccountDao.updatePassword(this.account, this.password);
            } else {
                ContentValues values = new ContentValues();
                values.put("account", this.account);
                values.put("pwd", this.password);
                values.put("flag", Integer.valueOf(2));
                values.put("date", Long.valueOf(new Date().getTime()));
                db.insert("tab_user", null, values);
            }
        }
        // The callback runs after the database work, so by the time it sees success the account is
        // already set on WatchApp.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
