/*
 * Per-channel favourites kept in a dedicated private preferences file and reached through
 * FavoritesStore. Each call builds a fresh FavoritesStore over that file, so this class keeps no
 * state between calls. Only toggle starts a user-data push afterwards; clear changes the stored
 * set without one.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.usersync.FavoritesStore;
import app.usersync.UserDataSync;

import java.util.Set;

/**
 * Favoritos por canal. Wrapper sobre o {@link FavoritesStore} com prefs dedicado.
 */
public final class FavoritesPreferences {
    public static final FavoritesPreferences INSTANCE = new FavoritesPreferences();

    private static final String PREFS_NAME = "favorites_prefs";

    private FavoritesPreferences() {}

    public static FavoritesStore store(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(p, "getSharedPreferences(...)");
        return new FavoritesStore(p);
    }

    public static Set<Integer> getAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).getAll();
    }

    public static boolean isFavorite(Context context, int chid) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).contains(chid);
    }

    public static boolean toggle(Context context, int chid) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean nowFavorite = store(context).toggle(chid);
        // The push is launched only after the store has applied the change, so it runs after the
        // local state is updated.
        UserDataSync.INSTANCE.launchPush(context);
        return nowFavorite;
    }

    public static void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        store(context).clear();
    }
}
