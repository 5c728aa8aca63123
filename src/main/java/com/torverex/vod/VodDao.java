package com.torverex.vod;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Every method here is a Kotlin suspend function. The result is delivered through the
 * Continuation, and the returned Object is either that result or the coroutine-suspended marker.
 * Callers outside Kotlin must go through that protocol rather than read the return value directly.
 * Unit results carry no value, only completion.
 */
public interface VodDao {
    Object count(Continuation<? super Integer> continuation);

    Object deleteAllProgress(Continuation<? super Unit> continuation);

    Object deleteProgress(int i, Continuation<? super Unit> continuation);

    Object deleteProgressForChannel(int i, Continuation<? super Unit> continuation);

    Object deleteSourcesFor(List<Integer> list, Continuation<? super Unit> continuation);

    Object deleteStaleItems(long j, Continuation<? super Unit> continuation);

    Object getAllForSearch(Continuation<? super List<VodPosterItem>> continuation);

    Object getAllRecent(Continuation<? super List<PlaybackProgressEntity>> continuation);

    Object getByCategory(String str, Continuation<? super List<VodItemEntity>> continuation);

    Object getByCategoryAndSubgenre(String str, String str2, Continuation<? super List<VodItemEntity>> continuation);

    Object getByChids(List<Integer> list, Continuation<? super List<VodItemEntity>> continuation);

    Object getCategories(Continuation<? super List<String>> continuation);

    Object getCategoryPosters(String str, Continuation<? super List<VodPosterItem>> continuation);

    Object getItem(int i, Continuation<? super VodItemEntity> continuation);

    Object getMostRecentForChannel(int i, Continuation<? super PlaybackProgressEntity> continuation);

    Object getPostersAll(String str, String str2, Continuation<? super List<VodPosterItem>> continuation);

    Object getPostersPaged(String str, String str2, int i, int i2, Continuation<? super List<VodPosterItem>> continuation);

    Object getSourceById(int i, Continuation<? super VodSourceEntity> continuation);

    Object getSources(int i, Continuation<? super List<VodSourceEntity>> continuation);

    Object getSubgenres(String str, Continuation<? super List<String>> continuation);

    Object insertSources(List<VodSourceEntity> list, Continuation<? super Unit> continuation);

    Object lastSyncVersion(Continuation<? super Long> continuation);

    Object moviesByReleaseDesc(String str, int i, Continuation<? super List<VodItemEntity>> continuation);

    Object search(String str, Continuation<? super List<VodItemEntity>> continuation);

    Object searchPosters(String str, Continuation<? super List<VodPosterItem>> continuation);

    Object subgenreCounts(String str, Continuation<? super List<SubgenreCount>> continuation);

    Object upsertItems(List<VodItemEntity> list, Continuation<? super Unit> continuation);

    Object upsertProgress(PlaybackProgressEntity playbackProgressEntity, Continuation<? super Unit> continuation);
}
