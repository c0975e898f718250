/*
 * Reads and updates the tab_user table through the shared DatabaseHelper. loadAccount returns the
 * row with the newest date as an Account. updatePassword rewrites one account's password, flag and
 * date, and clearFlag sets the flag to 0 on every row.
 */
package com.renvovan.watch.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.watch.model.Account;

import java.util.ArrayList;
import java.util.Date;

/** [设计] 账号存取数据访问对象. */
public final class AccountDao {

    /** 从本地加载账号信息. */
    public static Account loadAccount() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        // Sorting by date DESC puts the most recent save first; all rows are read but only the
        // first is returned, and an empty table gives null.
        Cursor c = db.query("tab_user", null, null, null, null, null, "date DESC");
        ArrayList<Account> temp = null;
        if (c.moveToFirst()) {
            temp = new ArrayList<Account>();
            do {
                Account u = new Account();

                u.setPhoneNumber(c.getString(c.getColumnIndex("account")));

                u.setPassword(c.getString(c.getColumnIndex("pwd")));

                u.setStatus(c.getInt(c.getColumnIndex("flag")));

                temp.add(u);
            } while (c.moveToNext());
        }

        c.close();

        return (temp == null || temp.size() <= 0) ? null : temp.get(0);
    }

    /** 更新账号密码. */
    public static void updatePassword(String account, String pwd) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("pwd", pwd);
        // The password is written with flag 2 and the current millisecond time, so this account
        // becomes the one loadAccount picks. No row changes if the account is absent.
        cv.put("flag", 2);
        cv.put("date", new Date().getTime());

        db.update("tab_user", cv, "account = ?", new String[] { account });

        db.close();
    }

    /** 退出登录：清除登录标记，账号和密码留给登录页预填. */
    public static void clearFlag() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("flag", 0);
        db.update("tab_user", cv, null, null);
        db.close();
    }
}
