/*
 * Lazily creates one SQLiteOpenHelper for the smart_watch database on the application context and
 * defines its schema. Version 1 creates tab_user with account, email, pwd, flag and date columns.
 * On a version upgrade the table is dropped and recreated, so stored accounts are lost.
 */
package com.renvovan.watch.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvovan.watch.WatchApp;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /* 静态变量部分----- */

    // 单例
    private static DatabaseHelper instance;

    /** 获取帮助器实例. */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(WatchApp.getInstance());
        }

        return instance;
    }

    /* 实例变量部分----- */

    /** 私有构造器表示DatabaseHelper类为单例. */
    private DatabaseHelper(Context ctx) {
        super(ctx, "smart_watch", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tab_user ( account TEXT, email TEXT, pwd TEXT, flag INTEGER, " +
                "date BIGINT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS tab_user");

            onCreate(db);
        }
    }
}
