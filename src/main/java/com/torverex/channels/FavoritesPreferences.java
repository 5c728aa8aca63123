package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import usersync.FavoriteStore;
import app.usersync.UserDataSync;

import java.util.Set;

/**
 * Favoritos por canal. Wrapper sobre o {@link FavoriteStore} com prefs dedicado.
 */
public final class FavoritesPreferences {
    public static final FavoritesPreferences INSTANCE = new FavoritesPreferences();

    private static final String PREFS_NAME = "favorites_prefs";

    private FavoritesPreferences() {}

    /**
     * Builds a new store over the same prefs file on every call. All state lives in the
     * preferences.
     */
    public final FavoriteStore store(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(p, "getSharedPreferences(...)");
        return new FavoriteStore(p);
    }

    public final Set<Integer> getAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).getAll();
    }

    public final boolean isFavorite(Context context, int orgkey) {
        Intrinsics.checkNotNullParameter(context, "context");
        return store(context).contains(orgkey);
    }

    public final boolean toggle(Context context, int orgkey) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns the state after toggling: true when the channel is now a favorite.
        boolean nowFavorite = FavoriteStore.toggle(store(context), orgkey, 0L, 2, null);
        // Every toggle, whether it adds or removes, starts a user-data push.
        UserDataSync.INSTANCE.launchPush(context);
        return nowFavorite;
    }

    public final void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Removes favorites locally only. Unlike toggle, it starts no push.
        store(context).clear();
    }
}
