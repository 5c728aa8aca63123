package com.torverex.vod;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class VodDatabaseOpenCallback extends RoomDatabase.Callback {
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);
        db.query("PRAGMA synchronous=NORMAL").close();
        // The sync's notes (book_id, last_sync, ...); outside Room's schema, so a prebuilt file gets it here too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_meta` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
    }

    VodDatabaseOpenCallback() {
    }
}
