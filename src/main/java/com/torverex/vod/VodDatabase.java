/*
 * Holds the single Room database for VOD data and can swap its file for a prebuilt one.
 * getInstance builds the singleton lazily; installPrebuilt saves the old file's playback progress
 * rows, closes and clears the singleton, deletes the old file and its side files, moves or copies
 * the new file into place, reopens it through getInstance and writes the saved rows back. Both
 * paths lock the same Companion object, so an install cannot interleave with first creation.
 */
package com.torverex.vod;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.io.FilesKt;

public abstract class VodDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * Written only inside the Companion lock; volatile so the unlocked first read in getInstance
     * sees a fully built instance.
     */
    private static volatile VodDatabase instance;

    public abstract VodDao vodDao();

    public static VodDatabase getInstance(Context context) { return Companion.getInstance(context); }

    public static boolean installPrebuilt(Context context, File newDbFile) { return Companion.installPrebuilt(context, newDbFile); }

    public static final class Companion {
        private Companion() {
        }

        // Reads the playback progress rows from an existing database file; any failure yields an empty list.
        private final List<PlaybackProgressEntity> readProgress(File progDb) {
            if (!progDb.exists()) {
                return CollectionsKt.emptyList();
            }
            // Opened read-only straight through SQLite rather than Room, so the old file is
            // neither migrated nor changed; try-with-resources closes the cursor and then the
            // database.
            try (SQLiteDatabase databaseFile = SQLiteDatabase.openDatabase(progDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = databaseFile.rawQuery("SELECT sourceId, chid, positionMs, durationMs, updatedAt FROM vod_playback_progress", null)) {
                List<PlaybackProgressEntity> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(new PlaybackProgressEntity(cursor.getInt(0), cursor.getInt(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4)));
                }
                return list;
            } catch (Throwable th) {
                return CollectionsKt.emptyList();
            }
        }

        /**
         * Writes the saved rows into the singleton's current file inside one transaction; an error
         * is only logged, so it never makes the install fail.
         */
        private final void restoreProgress(Context context, List<PlaybackProgressEntity> list) {
            if (list.isEmpty()) {
                return;
            }
            try {
                SupportSQLiteDatabase db = getInstance(context).getOpenHelper().getWritableDatabase();
                db.beginTransaction();
                try {
                    for (PlaybackProgressEntity playbackProgressEntity : list) {
                        // A saved row that clashes with a row already in the new file on a unique
                        // key replaces that row, so the saved progress wins.
                        db.execSQL("INSERT OR REPLACE INTO vod_playback_progress (sourceId, chid, positionMs, durationMs, updatedAt) VALUES (?, ?, ?, ?, ?)", new Object[]{playbackProgressEntity.getSourceId(), playbackProgressEntity.getChid(), playbackProgressEntity.getPositionMs(), playbackProgressEntity.getDurationMs(), playbackProgressEntity.getUpdatedAt()});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                Log.i("VodDatabase", "continuar assistindo preservado: " + list.size() + " itens");
            } catch (Throwable th) {
                Log.w("VodDatabase", "n\u00e3o deu pra restaurar o continuar assistindo", th);
            }
        }

        public final VodDatabase getInstance(Context context) {
            VodDatabase vodDatabase = VodDatabase.instance;
            if (vodDatabase == null) {
                // Checked again under the lock because another thread may have built the instance
                // between the first check and entering here.
                synchronized (this) {
                    vodDatabase = VodDatabase.instance;
                    if (vodDatabase == null) {
                        Context appContext = context.getApplicationContext();
                        // WAL journaling is why the install also deletes -wal and -shm files
                        // beside vod.db; the callback runs on each open, and main-thread queries
                        // are allowed.
                        VodDatabase built = Room.databaseBuilder(appContext, VodDatabase.class, "vod.db").setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING).addCallback(new VodDatabaseOpenCallback()).allowMainThreadQueries().build();
                        VodDatabase.instance = built;
                        vodDatabase = built;
                    }
                }
            }
            return vodDatabase;
        }

        // Replaces the database file with newDbFile while keeping the playback progress of the old one.
        public final boolean installPrebuilt(Context context, File newDbFile) {
            boolean installed;
            synchronized (this) {
                Context appContext = context.getApplicationContext();
                File databasePath = appContext.getDatabasePath("vod.db");
                // Has to run before the old file is closed and deleted below; afterwards there is
                // nothing left to read.
                List<PlaybackProgressEntity> progress = readProgress(databasePath);
                File walFile = new File(databasePath.getPath() + "-wal");
                File shmFile = new File(databasePath.getPath() + "-shm");
                File journalFile = new File(databasePath.getPath() + "-journal");
                try {
                    VodDatabase current = VodDatabase.instance;
                    if (current != null) {
                        current.close();
                    }
                } catch (Exception ignored) {
                }
                VodDatabase.instance = null;
                File parentFile = databasePath.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // The side files belong to the old database; deleting them keeps stale journal
                // data from being paired with the new file.
                databasePath.delete();
                walFile.delete();
                shmFile.delete();
                journalFile.delete();
                installed = false;
                moved:
                {
                    // A rename can fail, for example across file systems; the fallback copies with
                    // overwrite enabled and then removes the source either way.
                    if (!newDbFile.renameTo(databasePath)) {
                        boolean copied;
                        try {
                            // 8 KiB is Kotlin's default copy buffer size.
                            FilesKt.copyTo(newDbFile, databasePath, true, 8 * 1024);
                            copied = true;
                        } catch (Throwable th) {
                            copied = false;
                        }
                        newDbFile.delete();
                        if (!copied) {
                            // Leaves installed false with no database file in place, so the next
                            // getInstance call creates an empty one.
                            break moved;
                        }
                    }
                    new File(newDbFile.getPath() + "-wal").delete();
                    new File(newDbFile.getPath() + "-shm").delete();
                    new File(newDbFile.getPath() + "-journal").delete();
                    try {
                        // Opening a writable connection makes Room open the new file now and run
                        // the open callback, so a file it cannot open fails here inside the try.
                        getInstance(appContext).getOpenHelper().getWritableDatabase();
                        restoreProgress(appContext, progress);
                        installed = true;
                    } catch (Exception e) {
                        // On failure the singleton is closed and the new file deleted, so
                        // installPrebuilt returns false and a later getInstance starts from an
                        // empty database.
                        try {
                            VodDatabase current = VodDatabase.instance;
                            if (current != null) {
                                current.close();
                            }
                        } catch (Exception ignored) {
                        }
                        VodDatabase.instance = null;
                        databasePath.delete();
                        walFile.delete();
                        shmFile.delete();
                    }
                }
            }
            return installed;
        }
    }
}
