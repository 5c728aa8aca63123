/*
 * Opens and checks the SQLite store for VOD items, their playable sources and per-source playback
 * progress. createOpenHelper hands a RoomOpenHelper delegate to the configured open-helper
 * factory. Room calls createAllTables for a new file, onValidateSchema to compare the schema it
 * finds with the one declared here, and onOpen on every open, where the connection is kept in
 * mDatabase and foreign keys are switched on. vodDao lazily builds one VodDao_Impl over this
 * database, and clearAllTables empties all three tables in one transaction before compacting the
 * file.
 */
package com.torverex.vod;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VodDatabase_Impl extends VodDatabase {
    /**
     * Cached DAO; volatile so that the unlocked null check in vodDao sees a fully built instance
     * published by another thread.
     */
    private volatile VodDao _vodDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 2 is the schema version. The first hash passed after the delegate is the same
        // string createAllTables writes to room_master_table, and Room compares the stored value
        // against it on open, so the two must stay identical.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // chid is the primary key that the other tables point back to. Only name,
                // description, category, subgenre and syncVersion are NOT NULL; every metadata
                // column after them may hold null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vod_items` (`chid` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `logoUrl` TEXT, `category` TEXT NOT NULL, `subgenre` TEXT NOT NULL, `syncVersion` INTEGER NOT NULL, `tmdbId` INTEGER, `year` INTEGER, `rating` REAL, `genre` TEXT, `cast` TEXT, `director` TEXT, `releaseDate` TEXT, `backdropUrl` TEXT, `trailerUrl` TEXT, `numberOfSeasons` INTEGER, `numberOfEpisodes` INTEGER, `seriesStatus` TEXT, `titleLogoUrl` TEXT, `runtime` INTEGER, `contentRating` TEXT, `platformName` TEXT, `platformLogoUrl` TEXT, PRIMARY KEY(`chid`))");
                // This index leads with category and subgenre and ends with chid, so a lookup
                // filtered by category and then subgenre can read rows already ordered by chid.
                // The next index serves subgenre-only filters the same way.
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_items_category_subgenre_chid` ON `vod_items` (`category`, `subgenre`, `chid`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_items_subgenre_chid` ON `vod_items` (`subgenre`, `chid`)");
                // Each source row belongs to one item through forCh. ON DELETE CASCADE removes an
                // item's sources when the item row is deleted, but only on connections where
                // onOpen has turned foreign keys on.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vod_sources` (`id` INTEGER NOT NULL, `forCh` INTEGER NOT NULL, `address` TEXT NOT NULL, `subTitle` TEXT, `epName` TEXT, `epOverview` TEXT, `epStillUrl` TEXT, `epAirDate` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`forCh`) REFERENCES `vod_items`(`chid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_sources_forCh` ON `vod_sources` (`forCh`)");
                // Progress is keyed by sourceId alone and has no foreign key, so its rows are kept
                // when the item or source they refer to is deleted.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vod_playback_progress` (`sourceId` INTEGER NOT NULL, `chid` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`sourceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d9199c1293c85bc0ce4b84a2f6d149a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops every table the delegate creates, then tells each registered callback that
                // a destructive migration wiped the data.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vod_items`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vod_sources`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vod_playback_progress`");
                if (VodDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = VodDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs after createAllTables has built a new file and only forwards the event to
                // the registered callbacks.
                if (VodDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = VodDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored and configured before any callback runs, so onOpen
                // callbacks query a database with foreign keys enforced and change tracking in
                // place.
                VodDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // SQLite leaves foreign key enforcement off on each new connection, so without
                // this the cascade from vod_items to vod_sources would not fire.
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                VodDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (VodDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = VodDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file. The first table that differs fails validation with a message
                // listing both shapes, and later tables are not checked. Each Column gives name,
                // type, NOT NULL flag and primary key position (1 for the key column, 0
                // otherwise). The map must list every column createAllTables declares, or
                // validation fails.
                HashMap hashMap = new HashMap(24);
                hashMap.put("chid", new TableInfo.Column("chid", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap.put("subgenre", new TableInfo.Column("subgenre", "TEXT", true, 0, null, 1));
                hashMap.put("syncVersion", new TableInfo.Column("syncVersion", "INTEGER", true, 0, null, 1));
                hashMap.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", false, 0, null, 1));
                hashMap.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                hashMap.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, 1));
                hashMap.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                hashMap.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, 1));
                hashMap.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                hashMap.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, 1));
                hashMap.put("backdropUrl", new TableInfo.Column("backdropUrl", "TEXT", false, 0, null, 1));
                hashMap.put("trailerUrl", new TableInfo.Column("trailerUrl", "TEXT", false, 0, null, 1));
                hashMap.put("numberOfSeasons", new TableInfo.Column("numberOfSeasons", "INTEGER", false, 0, null, 1));
                hashMap.put("numberOfEpisodes", new TableInfo.Column("numberOfEpisodes", "INTEGER", false, 0, null, 1));
                hashMap.put("seriesStatus", new TableInfo.Column("seriesStatus", "TEXT", false, 0, null, 1));
                hashMap.put("titleLogoUrl", new TableInfo.Column("titleLogoUrl", "TEXT", false, 0, null, 1));
                hashMap.put("runtime", new TableInfo.Column("runtime", "INTEGER", false, 0, null, 1));
                hashMap.put("contentRating", new TableInfo.Column("contentRating", "TEXT", false, 0, null, 1));
                hashMap.put("platformName", new TableInfo.Column("platformName", "TEXT", false, 0, null, 1));
                hashMap.put("platformLogoUrl", new TableInfo.Column("platformLogoUrl", "TEXT", false, 0, null, 1));
                // vod_items has no foreign keys, hence the empty set. Its two indexes must match
                // the names and column order created above.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_vod_items_category_subgenre_chid", false, Arrays.asList("category", "subgenre", "chid"), Arrays.asList("ASC", "ASC", "ASC")));
                hashSet2.add(new TableInfo.Index("index_vod_items_subgenre_chid", false, Arrays.asList("subgenre", "chid"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo = new TableInfo("vod_items", hashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "vod_items");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_items(com.torverex.vod.VodItemEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap hashMap2 = new HashMap(8);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("forCh", new TableInfo.Column("forCh", "INTEGER", true, 0, null, 1));
                hashMap2.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                hashMap2.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                hashMap2.put("epName", new TableInfo.Column("epName", "TEXT", false, 0, null, 1));
                hashMap2.put("epOverview", new TableInfo.Column("epOverview", "TEXT", false, 0, null, 1));
                hashMap2.put("epStillUrl", new TableInfo.Column("epStillUrl", "TEXT", false, 0, null, 1));
                hashMap2.put("epAirDate", new TableInfo.Column("epAirDate", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(1);
                // Mirrors the REFERENCES clause: parent table vod_items, ON DELETE CASCADE, ON
                // UPDATE NO ACTION, and child column forCh mapped to chid.
                hashSet3.add(new TableInfo.ForeignKey("vod_items", "CASCADE", "NO ACTION", Arrays.asList("forCh"), Arrays.asList("chid")));
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_vod_sources_forCh", false, Arrays.asList("forCh"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("vod_sources", hashMap2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "vod_sources");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_sources(com.torverex.vod.VodSourceEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap(5);
                hashMap3.put("sourceId", new TableInfo.Column("sourceId", "INTEGER", true, 1, null, 1));
                hashMap3.put("chid", new TableInfo.Column("chid", "INTEGER", true, 0, null, 1));
                hashMap3.put("positionMs", new TableInfo.Column("positionMs", "INTEGER", true, 0, null, 1));
                hashMap3.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1));
                hashMap3.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                // The progress table declares no foreign keys or indexes, so both sets are empty.
                // An index present in the file but absent here would make the comparison fail.
                TableInfo tableInfo3 = new TableInfo("vod_playback_progress", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "vod_playback_progress");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_playback_progress(com.torverex.vod.PlaybackProgressEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0d9199c1293c85bc0ce4b84a2f6d149a", "139239de89c8440fd5ab68febbf7768e");
        // The RoomOpenHelper is installed as the open callback, so the factory's helper routes
        // create, upgrade and open events through the delegate above.
        SupportSQLiteOpenHelper.Configuration configurationBuild = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configurationBuild);
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread because it deletes every row and vacuums the whole
        // file.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Postpones foreign key checks to commit, so deleting vod_items before vod_sources
            // cannot fail mid-transaction. By commit both tables are empty and no reference
            // dangles.
            supportSQLiteDatabaseWritableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `vod_items`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `vod_sources`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `vod_playback_progress`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, even on failure. A full WAL checkpoint writes
            // logged pages into the main file. VACUUM is skipped while an outer transaction is
            // still open, because SQLite rejects VACUUM inside a transaction.
            supportSQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                supportSQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views to map. The tracker watches the three base tables so
        // that observers refresh when any of them changes.
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        return new InvalidationTracker(this, map, map2, "vod_items", "vod_sources", "vod_playback_progress");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, so this list is empty and no specs are required
        // below.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Tells Room which type converters VodDao_Impl needs, as reported by its own static list.
        HashMap map = new HashMap();
        map.put(VodDao.class, VodDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public VodDao vodDao() {
        VodDao vodDao;
        // Double-checked lazy creation. The fast path returns the cached DAO without locking, and
        // the synchronized re-check makes two racing callers end up with the same single instance.
        if (this._vodDao != null) {
            return this._vodDao;
        }
        synchronized (this) {
            if (this._vodDao == null) {
                this._vodDao = new VodDao_Impl(this);
            }
            vodDao = this._vodDao;
        }
        return vodDao;
    }
}
