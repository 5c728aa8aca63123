/*
 * Exposes favorite ids, held as a set of integers, through static calls. Each call opens the
 * private SharedPreferences file vod_favorites_prefs and wraps it in a new FavoritesStore, so
 * calls share state only through that file.
 */
package com.torverex.vod;

import kotlin.jvm.internal.Intrinsics;

import app.usersync.FavoritesStore;
import app.usersync.UserDataSync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class VodFavoritesPreferences {
    private static final String PREFS_NAME = "vod_favorites_prefs";
    public static final VodFavoritesPreferences INSTANCE = new VodFavoritesPreferences();

    private VodFavoritesPreferences() {
    }

    public static FavoritesStore store(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return new FavoritesStore(sharedPreferences);
    }

    public static Set<Integer> getAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).getAll();
    }

    public static boolean isFavorite(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).contains(id);
    }

    public static boolean toggle(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only toggle starts a push through UserDataSync after changing the store; clear does not.
        // The value returned is the store's own toggle result.
        boolean nowFavorite = store(context).toggle(id);
        UserDataSync.INSTANCE.launchPush(context);
        return nowFavorite;
    }

    public static void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        store(context).clear();
    }
}
