/*
 * Every VodDao method builds its SQL and bindings and then hands them to one of three helpers:
 * query for reads, inTransaction for writes done with adapters or built SQL, and execute for fixed
 * shared statements. Reads turn rows into objects through readList and the cursor converters; full
 * entities are read by column name, while poster rows are read by position and so must follow the
 * column order of POSTER_SELECT. Inserts and updates of items and of progress share bindItem and
 * bindProgress, so both SQL forms bind the same fields at positions 1 onward, and the update adds
 * the key at the next position. The shared statements are built in the constructor and compiled on
 * first use.
 */
package com.torverex.vod;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * VodDao over the schema that VodDatabase_Impl creates, written the way Room writes a DAO
 * implementation: reads run through RoomSQLiteQuery and DBUtil, writes through shared statements
 * and entity adapters, each inside a transaction, and every call through CoroutinesRoom so the
 * suspend functions of VodDao run off the caller's thread. Values are always bound as parameters.
 * The vod_meta table is created by the database's open callback.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodDao_Impl implements VodDao {
    /** Poster columns; sourceCount counts the item's rows in vod_sources. */
    private static final String POSTER_SELECT = "SELECT chid, name, logoUrl, category, numberOfSeasons, numberOfEpisodes, "
            + "(SELECT COUNT(*) FROM vod_sources WHERE vod_sources.forCh = vod_items.chid) AS sourceCount, subgenre FROM vod_items";

    // The one database that every adapter, shared statement and query helper runs against.
    private final RoomDatabase __db;

    // Pairs an insert with an update, so an item with a chid that already exists is updated in
    // place rather than failing.
    private final EntityUpsertionAdapter<VodItemEntity> __upsertionAdapterOfVodItemEntity;

    // Sources are written with INSERT OR REPLACE, so no update adapter is needed.
    private final EntityInsertionAdapter<VodSourceEntity> __insertionAdapterOfVodSourceEntity;

    // Progress rows are upserted by sourceId, so each source keeps one progress row that later
    // writes overwrite.
    private final EntityUpsertionAdapter<PlaybackProgressEntity> __upsertionAdapterOfPlaybackProgressEntity;

    // Each shared statement below is compiled on first use and reused by later calls of its
    // method.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllProgress;

    private final SharedSQLiteStatement __preparedStmtOfDeleteProgress;

    private final SharedSQLiteStatement __preparedStmtOfDeleteProgressForChannel;

    private final SharedSQLiteStatement __preparedStmtOfDeleteStaleItems;

    private final SharedSQLiteStatement __preparedStmtOfSetMeta;

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    // Adapters and statements only hold SQL here; nothing is compiled or run until a method is
    // called.
    public VodDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Room's upsert runs the INSERT first and falls back to the UPDATE only when the insert
        // fails on a unique constraint; any other error is thrown and rolls back the transaction.
        this.__upsertionAdapterOfVodItemEntity = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<VodItemEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The 24 columns here match positions 1 to 24 in bindItem; a new column has to go
                // into this list, the UPDATE and bindItem together.
                return "INSERT INTO `vod_items` (`chid`,`name`,`description`,`logoUrl`,`category`,`subgenre`,`syncVersion`,`tmdbId`,`year`,`rating`,`genre`,`cast`,`director`,`releaseDate`,`backdropUrl`,`trailerUrl`,`numberOfSeasons`,`numberOfEpisodes`,`seriesStatus`,`titleLogoUrl`,`runtime`,`contentRating`,`platformName`,`platformLogoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final VodItemEntity entity) {
                bindItem(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<VodItemEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // chid appears both in SET and in WHERE, so the UPDATE takes 25 parameters: 24
                // from bindItem plus the key again at 25.
                return "UPDATE `vod_items` SET `chid` = ?,`name` = ?,`description` = ?,`logoUrl` = ?,`category` = ?,`subgenre` = ?,`syncVersion` = ?,`tmdbId` = ?,`year` = ?,`rating` = ?,`genre` = ?,`cast` = ?,`director` = ?,`releaseDate` = ?,`backdropUrl` = ?,`trailerUrl` = ?,`numberOfSeasons` = ?,`numberOfEpisodes` = ?,`seriesStatus` = ?,`titleLogoUrl` = ?,`runtime` = ?,`contentRating` = ?,`platformName` = ?,`platformLogoUrl` = ? WHERE `chid` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final VodItemEntity entity) {
                bindItem(statement, entity);
                // Binds the WHERE key; for chid 42 this rewrites row 42 and sets its chid to the
                // same 42.
                statement.bindLong(25, entity.getChid());
            }
        });
        this.__insertionAdapterOfVodSourceEntity = new EntityInsertionAdapter<VodSourceEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A source whose id already exists replaces the old row instead of failing the
                // batch.
                return "INSERT OR REPLACE INTO `vod_sources` (`id`,`forCh`,`address`,`subTitle`,`epName`,`epOverview`,`epStillUrl`,`epAirDate`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final VodSourceEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getForCh());
                // Address goes through bindString, which does not accept null, while the episode
                // fields below may be null.
                statement.bindString(3, entity.getAddress());
                bindNullable(statement, 4, entity.getSubTitle());
                bindNullable(statement, 5, entity.getEpName());
                bindNullable(statement, 6, entity.getEpOverview());
                bindNullable(statement, 7, entity.getEpStillUrl());
                bindNullable(statement, 8, entity.getEpAirDate());
            }
        };
        this.__upsertionAdapterOfPlaybackProgressEntity = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<PlaybackProgressEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Progress has five columns, matched by positions 1 to 5 in bindProgress.
                return "INSERT INTO `vod_playback_progress` (`sourceId`,`chid`,`positionMs`,`durationMs`,`updatedAt`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PlaybackProgressEntity entity) {
                bindProgress(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<PlaybackProgressEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The key sourceId is bound again at position 6 for the WHERE clause.
                return "UPDATE `vod_playback_progress` SET `sourceId` = ?,`chid` = ?,`positionMs` = ?,`durationMs` = ?,`updatedAt` = ? WHERE `sourceId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PlaybackProgressEntity entity) {
                bindProgress(statement, entity);
                // For sourceId 7 this updates row 7's chid, position, duration and time.
                statement.bindLong(6, entity.getSourceId());
            }
        });
        this.__preparedStmtOfDeleteAllProgress = statement(__db, "DELETE FROM vod_playback_progress");
        this.__preparedStmtOfDeleteProgress = statement(__db, "DELETE FROM vod_playback_progress WHERE sourceId = ?");
        this.__preparedStmtOfDeleteProgressForChannel = statement(__db, "DELETE FROM vod_playback_progress WHERE chid = ?");
        // The comparison is strict, so items written by the current sync stay: after a sync that
        // writes version 7, calling this with 7 removes items still at 5 or 6.
        this.__preparedStmtOfDeleteStaleItems = statement(__db, "DELETE FROM vod_items WHERE syncVersion < ?");
        // On a conflicting row, OR REPLACE replaces it instead of failing.
        this.__preparedStmtOfSetMeta = statement(__db, "INSERT OR REPLACE INTO vod_meta (`key`, `value`) VALUES (?, ?)");
        // Only vod_items is emptied here; progress and vod_meta rows stay.
        this.__preparedStmtOfClearAll = statement(__db, "DELETE FROM vod_items");
    }

    // ---- writes ----

    @Override
    public Object upsertItems(final List<VodItemEntity> items, final Continuation<? super Unit> $completion) {
        // The whole list shares one transaction, so an error on any item leaves none of them
        // written.
        return inTransaction(() -> __upsertionAdapterOfVodItemEntity.upsert(items), $completion);
    }

    @Override
    public Object insertSources(final List<VodSourceEntity> sources, final Continuation<? super Unit> $completion) {
        // One transaction for all sources, so a failed batch leaves the table as it was.
        return inTransaction(() -> __insertionAdapterOfVodSourceEntity.insert(sources), $completion);
    }

    @Override
    public Object upsertProgress(final PlaybackProgressEntity progress, final Continuation<? super Unit> $completion) {
        return inTransaction(() -> __upsertionAdapterOfPlaybackProgressEntity.upsert(progress), $completion);
    }

    @Override
    public Object deleteAllProgress(final Continuation<? super Unit> $completion) {
        // No parameters to bind, so the binder does nothing.
        return execute(__preparedStmtOfDeleteAllProgress, _stmt -> { }, $completion);
    }

    @Override
    public Object deleteProgress(final int sourceId, final Continuation<? super Unit> $completion) {
        return execute(__preparedStmtOfDeleteProgress, _stmt -> _stmt.bindLong(1, sourceId), $completion);
    }

    @Override
    public Object deleteProgressForChannel(final int chid, final Continuation<? super Unit> $completion) {
        return execute(__preparedStmtOfDeleteProgressForChannel, _stmt -> _stmt.bindLong(1, chid), $completion);
    }

    @Override
    public Object deleteStaleItems(final long syncVersion, final Continuation<? super Unit> $completion) {
        return execute(__preparedStmtOfDeleteStaleItems, _stmt -> _stmt.bindLong(1, syncVersion), $completion);
    }

    @Override
    public Object setMeta(final String key, final String value, final Continuation<? super Unit> $completion) {
        // Both values go through bindString, which does not accept null.
        return execute(__preparedStmtOfSetMeta, _stmt -> {
            _stmt.bindString(1, key);
            _stmt.bindString(2, value);
        }, $completion);
    }

    @Override
    public Object clearAll(final Continuation<? super Unit> $completion) {
        return execute(__preparedStmtOfClearAll, _stmt -> { }, $completion);
    }

    @Override
    public Object deleteSourcesFor(final List<Integer> chids, final Continuation<? super Unit> $completion) {
        // The SQL is built on each call because the number of placeholders follows the list size.
        return inTransaction(() -> {
            final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM vod_sources WHERE forCh IN (");
            // For chids [3, 8, 12] this gives "DELETE FROM vod_sources WHERE forCh IN (?,?,?)".
            StringUtil.appendPlaceholders(_stringBuilder, chids.size());
            _stringBuilder.append(")");
            final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
            int _argIndex = 1;
            // Each Integer is unboxed into bindLong, in list order, from position 1.
            for (Integer _item : chids) {
                _stmt.bindLong(_argIndex++, _item);
            }
            _stmt.executeUpdateDelete();
        }, $completion);
    }

    // ---- reads ----

    @Override
    public Object count(final Continuation<? super Integer> $completion) {
        // A fresh RoomSQLiteQuery is taken from Room's pool on each call because query releases it
        // once the cursor is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM vod_items", 0);
        // COUNT(*) always returns one row; the 0 is only a fallback for a cursor with none.
        return query(_statement, _cursor -> _cursor.moveToFirst() ? _cursor.getInt(0) : 0, $completion);
    }

    @Override
    public Object lastSyncVersion(final Continuation<? super Long> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(syncVersion) FROM vod_items", 0);
        // On an empty table MAX returns one row holding NULL, which getLongOrNull turns into null.
        return query(_statement, _cursor -> _cursor.moveToFirst() ? getLongOrNull(_cursor, 0) : null, $completion);
    }

    @Override
    public Object getMeta(final String key, final Continuation<? super String> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `value` FROM vod_meta WHERE `key` = ?", 1);
        _statement.bindString(1, key);
        // A missing key gives no row, and so null.
        return query(_statement, _cursor -> _cursor.moveToFirst() ? getStringOrNull(_cursor, 0) : null, $completion);
    }

    @Override
    public Object getCategories(final Continuation<? super List<String>> $completion) {
        // Each category appears once, in the database's text order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT category FROM vod_items ORDER BY category", 0);
        return query(_statement, _cursor -> readList(_cursor, _c -> _c.getString(0)), $completion);
    }

    @Override
    public Object getSubgenres(final String category, final Continuation<? super List<String>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT subgenre FROM vod_items WHERE category = ? ORDER BY subgenre", 1);
        _statement.bindString(1, category);
        return query(_statement, _cursor -> readList(_cursor, _c -> _c.getString(0)), $completion);
    }

    @Override
    public Object subgenreCounts(final String category, final Continuation<? super List<SubgenreCount>> $completion) {
        // One row per subgenre with its item count: three Drama items and one Comedy item give
        // (Comedy, 1) then (Drama, 3).
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT subgenre, COUNT(*) AS cnt FROM vod_items WHERE category = ? GROUP BY subgenre ORDER BY subgenre", 1);
        _statement.bindString(1, category);
        return query(_statement, _cursor -> readList(_cursor, _c -> new SubgenreCount(_c.getString(0), _c.getInt(1))), $completion);
    }

    @Override
    public Object getItem(final int chid, final Continuation<? super VodItemEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_items WHERE chid = ?", 1);
        _statement.bindLong(1, chid);
        // chid is the key the update adapter matches on, so at most the first row is read; no row
        // gives null.
        return query(_statement, _cursor -> _cursor.moveToFirst() ? __entityCursorConverter_comTorverexVodVodItemEntity(_cursor) : null, $completion);
    }

    @Override
    public Object getByCategory(final String category, final Continuation<? super List<VodItemEntity>> $completion) {
        // Ordering by chid gives the same order on each call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_items WHERE category = ? ORDER BY chid", 1);
        _statement.bindString(1, category);
        return queryItems(_statement, $completion);
    }

    @Override
    public Object getByCategoryAndSubgenre(final String category, final String subgenre, final Continuation<? super List<VodItemEntity>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_items WHERE category = ? AND subgenre = ? ORDER BY chid", 2);
        _statement.bindString(1, category);
        _statement.bindString(2, subgenre);
        return queryItems(_statement, $completion);
    }

    @Override
    public Object getByChids(final List<Integer> chids, final Continuation<? super List<VodItemEntity>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM vod_items WHERE chid IN (");
        // The argument count passed to acquire must match the placeholders, so both use
        // chids.size().
        StringUtil.appendPlaceholders(_stringBuilder, chids.size());
        // Results come back in chid order, not in the order of the input list; unknown chids are
        // simply missing, and a chid listed twice still yields one row.
        _stringBuilder.append(") ORDER BY chid");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), chids.size());
        int _argIndex = 1;
        for (Integer _item : chids) {
            _statement.bindLong(_argIndex++, _item);
        }
        return queryItems(_statement, $completion);
    }

    @Override
    public Object moviesByReleaseDesc(final String category, final int limit, final Continuation<? super List<VodItemEntity>> $completion) {
        // SQLite ranks NULL lowest, so with DESC the items without a release date come last,
        // ordered by year and then chid; releaseDate is compared as text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_items WHERE category = ? ORDER BY releaseDate DESC, year DESC, chid DESC LIMIT ?", 2);
        _statement.bindString(1, category);
        // LIMIT is bound as a parameter like any other value.
        _statement.bindLong(2, limit);
        return queryItems(_statement, $completion);
    }

    @Override
    public Object search(final String query, final Continuation<? super List<VodItemEntity>> $completion) {
        // The query is bound, but any % or _ inside it still acts as a LIKE wildcard, and an empty
        // query gives "%%", which matches every name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_items WHERE name LIKE '%' || ? || '%' ORDER BY name", 1);
        _statement.bindString(1, query);
        return queryItems(_statement, $completion);
    }

    @Override
    public Object getAllForSearch(final Continuation<? super List<VodPosterItem>> $completion) {
        // Every poster in name order, with no filter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(POSTER_SELECT + " ORDER BY name", 0);
        return queryPosters(_statement, $completion);
    }

    @Override
    public Object getCategoryPosters(final String category, final Continuation<? super List<VodPosterItem>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(POSTER_SELECT + " WHERE category = ? ORDER BY chid", 1);
        _statement.bindString(1, category);
        return queryPosters(_statement, $completion);
    }

    @Override
    public Object getPostersAll(final String category, final String subgenre, final Continuation<? super List<VodPosterItem>> $completion) {
        // Unlike getPostersPaged, both filters are required here and bound as plain strings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(POSTER_SELECT + " WHERE category = ? AND subgenre = ? ORDER BY chid", 2);
        _statement.bindString(1, category);
        _statement.bindString(2, subgenre);
        return queryPosters(_statement, $completion);
    }

    @Override
    public Object getPostersPaged(final String category, final String subgenre, final int limit, final int offset, final Continuation<? super List<VodPosterItem>> $completion) {
        // Each value is bound twice because each ? is its own parameter; a null category makes the
        // first test true for every row, so category null and subgenre "Drama" gives all Drama
        // posters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(POSTER_SELECT
                + " WHERE (? IS NULL OR category = ?) AND (? IS NULL OR subgenre = ?) ORDER BY chid LIMIT ? OFFSET ?", 6);
        bindNullable(_statement, 1, category);
        bindNullable(_statement, 2, category);
        bindNullable(_statement, 3, subgenre);
        bindNullable(_statement, 4, subgenre);
        // With limit 50 and offset 100 this returns rows 101 to 150 in chid order; the fixed ORDER
        // BY keeps pages from overlapping.
        _statement.bindLong(5, limit);
        _statement.bindLong(6, offset);
        return queryPosters(_statement, $completion);
    }

    @Override
    public Object searchPosters(final String query, final Continuation<? super List<VodPosterItem>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(POSTER_SELECT + " WHERE name LIKE '%' || ? || '%' ORDER BY name", 1);
        _statement.bindString(1, query);
        return queryPosters(_statement, $completion);
    }

    @Override
    public Object getSources(final int chid, final Continuation<? super List<VodSourceEntity>> $completion) {
        // Sources of one item in id order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_sources WHERE forCh = ? ORDER BY id", 1);
        _statement.bindLong(1, chid);
        return query(_statement, _cursor -> readList(_cursor, VodDao_Impl::__entityCursorConverter_comTorverexVodVodSourceEntity), $completion);
    }

    @Override
    public Object getSourceById(final int id, final Continuation<? super VodSourceEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_sources WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return query(_statement, _cursor -> _cursor.moveToFirst() ? __entityCursorConverter_comTorverexVodVodSourceEntity(_cursor) : null, $completion);
    }

    @Override
    public Object getAllRecent(final Continuation<? super List<PlaybackProgressEntity>> $completion) {
        // Every progress row, newest update first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_playback_progress ORDER BY updatedAt DESC", 0);
        return query(_statement, _cursor -> readList(_cursor, VodDao_Impl::__entityCursorConverter_comTorverexVodPlaybackProgressEntity), $completion);
    }

    @Override
    public Object getMostRecentForChannel(final int chid, final Continuation<? super PlaybackProgressEntity> $completion) {
        // LIMIT 1 with the DESC order keeps only the newest progress for the channel; none gives
        // null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_playback_progress WHERE chid = ? ORDER BY updatedAt DESC LIMIT 1", 1);
        _statement.bindLong(1, chid);
        return query(_statement, _cursor -> _cursor.moveToFirst() ? __entityCursorConverter_comTorverexVodPlaybackProgressEntity(_cursor) : null, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters: every column binds and reads as a long, double or string.
        return Collections.emptyList();
    }

    // ---- plumbing ----

    private interface CursorReader<T> {
        /**
         * Reads one value from the cursor's current row; readList calls it once per row.
         */
        T read(Cursor cursor);
    }

    // Fills a shared statement's parameters before it runs.
    private interface StatementBinder {
        void bind(SupportSQLiteStatement statement);
    }

    // A write body for inTransaction; it returns nothing and reports failure only by throwing.
    private interface Work {
        void run();
    }

    // Wraps fixed SQL in a SharedSQLiteStatement, which keeps one compiled statement for reuse
    // across calls.
    private static SharedSQLiteStatement statement(final RoomDatabase db, final String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            protected String createQuery() {
                return sql;
            }
        };
    }

    /** Runs a read on Room's query executor (or in the caller's transaction) and releases the query. */
    private <T> Object query(final RoomSQLiteQuery _statement, final CursorReader<T> reader, final Continuation<? super T> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<T>() {
            @Override
            @Nullable
            public T call() throws Exception {
                // The cancellation signal is given only to CoroutinesRoom.execute; the query
                // itself is run with null.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Whatever the reader throws still passes through finally.
                    return reader.read(_cursor);
                } finally {
                    // Closing the cursor and releasing the query in finally returns the query to
                    // Room's pool even when reading fails, so the statement must not be used after
                    // this call.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    private Object queryItems(final RoomSQLiteQuery _statement, final Continuation<? super List<VodItemEntity>> $completion) {
        // Full rows, mapped by column name through the entity converter.
        return query(_statement, _cursor -> readList(_cursor, VodDao_Impl::__entityCursorConverter_comTorverexVodVodItemEntity), $completion);
    }

    private Object queryPosters(final RoomSQLiteQuery _statement, final Continuation<? super List<VodPosterItem>> $completion) {
        // Read by position: 0 chid, 1 name, 2 logoUrl, 3 category, 4 seasons, 5 episodes, 6
        // sourceCount, 7 subgenre. sourceCount comes from COUNT(*), so an item with no sources
        // gets 0 rather than null.
        return query(_statement, _cursor -> readList(_cursor, _c -> new VodPosterItem(_c.getInt(0), _c.getString(1),
                getStringOrNull(_c, 2), getStringOrNull(_c, 3), getIntOrNull(_c, 4), getIntOrNull(_c, 5), _c.getInt(6),
                getStringOrNull(_c, 7))), $completion);
    }

    /** Runs a write inside a transaction on Room's transaction executor. */
    private Object inTransaction(final Work work, final Continuation<? super Unit> $completion) {
        // The true flag sends the work to Room's transaction dispatcher, or runs it in the
        // caller's transaction if one is already open.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Nested calls inside an open transaction join it, so they commit or roll back
                // together with it.
                __db.beginTransaction();
                try {
                    work.run();
                    // Marked successful only after work returns; if it throws, endTransaction
                    // rolls everything back and the exception reaches the suspended caller.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /** Binds and runs a shared statement inside a transaction, then hands the statement back. */
    private Object execute(final SharedSQLiteStatement prepared, final StatementBinder binder, final Continuation<? super Unit> $completion) {
        // Each shared statement runs inside its own transaction through inTransaction.
        return inTransaction(() -> {
            // acquire hands out the cached compiled statement, or a new one if the cached one is
            // in use.
            final SupportSQLiteStatement _stmt = prepared.acquire();
            try {
                // Binding happens right before the run, so each call sets its own values.
                binder.bind(_stmt);
                _stmt.executeUpdateDelete();
            } finally {
                // Released in finally so the cached statement becomes free again even when the run
                // fails.
                prepared.release(_stmt);
            }
        }, $completion);
    }

    private static <T> List<T> readList(final Cursor _cursor, final CursorReader<T> reader) {
        // The cursor's row count sizes the list up front.
        final List<T> _result = new ArrayList<>(_cursor.getCount());
        // A fresh cursor sits before its first row, so moveToNext visits each row once; an empty
        // result gives an empty list.
        while (_cursor.moveToNext()) {
            _result.add(reader.read(_cursor));
        }
        return _result;
    }

    private static void bindItem(final SupportSQLiteStatement statement, final VodItemEntity entity) {
        // Positions 1 to 24 follow the column list shared by the INSERT and the UPDATE; name,
        // description, category and subgenre use bindString and so have to be non-null.
        statement.bindLong(1, entity.getChid());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getDescription());
        bindNullable(statement, 4, entity.getLogoUrl());
        statement.bindString(5, entity.getCategory());
        statement.bindString(6, entity.getSubgenre());
        statement.bindLong(7, entity.getSyncVersion());
        bindNullable(statement, 8, entity.getTmdbId());
        bindNullable(statement, 9, entity.getYear());
        // Rating is the one double column, so it gets its own null check instead of a bindNullable
        // overload.
        if (entity.getRating() == null) {
            statement.bindNull(10);
        } else {
            statement.bindDouble(10, entity.getRating());
        }
        bindNullable(statement, 11, entity.getGenre());
        bindNullable(statement, 12, entity.getCast());
        bindNullable(statement, 13, entity.getDirector());
        bindNullable(statement, 14, entity.getReleaseDate());
        bindNullable(statement, 15, entity.getBackdropUrl());
        bindNullable(statement, 16, entity.getTrailerUrl());
        bindNullable(statement, 17, entity.getNumberOfSeasons());
        bindNullable(statement, 18, entity.getNumberOfEpisodes());
        bindNullable(statement, 19, entity.getSeriesStatus());
        bindNullable(statement, 20, entity.getTitleLogoUrl());
        bindNullable(statement, 21, entity.getRuntime());
        bindNullable(statement, 22, entity.getContentRating());
        bindNullable(statement, 23, entity.getPlatformName());
        bindNullable(statement, 24, entity.getPlatformLogoUrl());
    }

    private static void bindProgress(final SupportSQLiteStatement statement, final PlaybackProgressEntity entity) {
        // Positions follow the INSERT column order; all five fields are bound as longs.
        statement.bindLong(1, entity.getSourceId());
        statement.bindLong(2, entity.getChid());
        statement.bindLong(3, entity.getPositionMs());
        statement.bindLong(4, entity.getDurationMs());
        statement.bindLong(5, entity.getUpdatedAt());
    }

    // Takes SupportSQLiteProgram so it serves both compiled statements and RoomSQLiteQuery, as
    // getPostersPaged uses it.
    private static void bindNullable(final SupportSQLiteProgram statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    // Integers are stored with bindLong; null becomes SQL NULL.
    private static void bindNullable(final SupportSQLiteStatement statement, final int index, final Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    // Checked with isNull first, so a NULL column comes back as null rather than a default value.
    private static String getStringOrNull(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Integer getIntOrNull(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static Long getLongOrNull(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    // Throws if the cursor has no such column, so a schema missing a column fails loudly.
    private static int column(final Cursor cursor, final String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    // Columns are looked up by name, so the order that SELECT * returns does not matter.
    private static VodItemEntity __entityCursorConverter_comTorverexVodVodItemEntity(@NonNull final Cursor cursor) {
        return new VodItemEntity(
                cursor.getInt(column(cursor, "chid")),
                cursor.getString(column(cursor, "name")),
                cursor.getString(column(cursor, "description")),
                getStringOrNull(cursor, column(cursor, "logoUrl")),
                cursor.getString(column(cursor, "category")),
                cursor.getString(column(cursor, "subgenre")),
                cursor.getLong(column(cursor, "syncVersion")),
                getIntOrNull(cursor, column(cursor, "tmdbId")),
                getIntOrNull(cursor, column(cursor, "year")),
                cursor.isNull(column(cursor, "rating")) ? null : cursor.getDouble(column(cursor, "rating")),
                getStringOrNull(cursor, column(cursor, "genre")),
                getStringOrNull(cursor, column(cursor, "cast")),
                getStringOrNull(cursor, column(cursor, "director")),
                getStringOrNull(cursor, column(cursor, "releaseDate")),
                getStringOrNull(cursor, column(cursor, "backdropUrl")),
                getStringOrNull(cursor, column(cursor, "trailerUrl")),
                getIntOrNull(cursor, column(cursor, "numberOfSeasons")),
                getIntOrNull(cursor, column(cursor, "numberOfEpisodes")),
                getStringOrNull(cursor, column(cursor, "seriesStatus")),
                getStringOrNull(cursor, column(cursor, "titleLogoUrl")),
                getIntOrNull(cursor, column(cursor, "runtime")),
                getStringOrNull(cursor, column(cursor, "contentRating")),
                getStringOrNull(cursor, column(cursor, "platformName")),
                getStringOrNull(cursor, column(cursor, "platformLogoUrl")));
    }

    // Address is read with getString and the episode fields may be null, matching how they are
    // bound on insert.
    private static VodSourceEntity __entityCursorConverter_comTorverexVodVodSourceEntity(@NonNull final Cursor cursor) {
        return new VodSourceEntity(
                cursor.getInt(column(cursor, "id")),
                cursor.getInt(column(cursor, "forCh")),
                cursor.getString(column(cursor, "address")),
                getStringOrNull(cursor, column(cursor, "subTitle")),
                getStringOrNull(cursor, column(cursor, "epName")),
                getStringOrNull(cursor, column(cursor, "epOverview")),
                getStringOrNull(cursor, column(cursor, "epStillUrl")),
                getStringOrNull(cursor, column(cursor, "epAirDate")));
    }

    // Every progress column is read as a non-null number.
    private static PlaybackProgressEntity __entityCursorConverter_comTorverexVodPlaybackProgressEntity(@NonNull final Cursor cursor) {
        return new PlaybackProgressEntity(
                cursor.getInt(column(cursor, "sourceId")),
                cursor.getInt(column(cursor, "chid")),
                cursor.getLong(column(cursor, "positionMs")),
                cursor.getLong(column(cursor, "durationMs")),
                cursor.getLong(column(cursor, "updatedAt")));
    }
}
