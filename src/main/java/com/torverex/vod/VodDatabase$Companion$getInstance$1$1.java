package com.torverex.vod;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class VodDatabase$Companion$getInstance$1$1 extends RoomDatabase.Callback {
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);
        db.query("PRAGMA synchronous=NORMAL").close();
    }

    VodDatabase$Companion$getInstance$1$1() {
    }
}
