package com.torverex.vod

/**
 * Queries over the catalogue (vod_items, vod_sources), the playback progress and the sync's
 * key/value notes (vod_meta). The SQL lives in VodDao_Impl, written as Room writes it for the
 * schema in VodDatabase_Impl. Poster rows carry the number of sources of their item.
 */
interface VodDao {
    suspend fun count(): Int

    suspend fun deleteAllProgress()

    suspend fun deleteProgress(sourceId: Int)

    suspend fun deleteProgressForChannel(chid: Int)

    suspend fun deleteSourcesFor(chids: List<Int>)

    /** Drops the items (and, by cascade, their sources) that an earlier sync than [syncVersion] wrote. */
    suspend fun deleteStaleItems(syncVersion: Long)

    suspend fun getAllForSearch(): List<VodPosterItem>

    /** Every progress row, most recently updated first. */
    suspend fun getAllRecent(): List<PlaybackProgressEntity>

    suspend fun getByCategory(category: String): List<VodItemEntity>

    suspend fun getByCategoryAndSubgenre(category: String, subgenre: String): List<VodItemEntity>

    suspend fun getByChids(chids: List<Int>): List<VodItemEntity>

    suspend fun getCategories(): List<String>

    suspend fun getCategoryPosters(category: String): List<VodPosterItem>

    suspend fun getItem(chid: Int): VodItemEntity?

    suspend fun getMostRecentForChannel(chid: Int): PlaybackProgressEntity?

    suspend fun getPostersAll(category: String, subgenre: String): List<VodPosterItem>

    /** A null category or subgenre matches every value. */
    suspend fun getPostersPaged(category: String?, subgenre: String?, limit: Int, offset: Int): List<VodPosterItem>

    suspend fun getSourceById(id: Int): VodSourceEntity?

    suspend fun getSources(chid: Int): List<VodSourceEntity>

    suspend fun getSubgenres(category: String): List<String>

    suspend fun insertSources(sources: List<VodSourceEntity>)

    /** The newest syncVersion among the items; null when the catalogue is empty. */
    suspend fun lastSyncVersion(): Long?

    /** Newest release date first (then year), at most [limit] items. */
    suspend fun moviesByReleaseDesc(category: String, limit: Int): List<VodItemEntity>

    /** Items whose name contains [query], ignoring case for ASCII letters. */
    suspend fun search(query: String): List<VodItemEntity>

    suspend fun searchPosters(query: String): List<VodPosterItem>

    suspend fun subgenreCounts(category: String): List<SubgenreCount>

    suspend fun upsertItems(items: List<VodItemEntity>)

    suspend fun upsertProgress(progress: PlaybackProgressEntity)

    suspend fun getMeta(key: String): String?

    suspend fun setMeta(key: String, value: String)

    /** Empties the catalogue (items and, by cascade, sources); progress and notes stay. */
    suspend fun clearAll()
}
