/*
 * Remembers the last opened channel id and category key in one private preferences file, each
 * under its own key. Reads return null when nothing was saved, and clear wipes both values
 * together.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

/** Último canal (id) e última categoria abertos. */
public final class LastChannelPreferences {
    public static final LastChannelPreferences INSTANCE = new LastChannelPreferences();

    private static final String PREFS_NAME = "last_channel_prefs";
    private static final String KEY_CHID = "last_chid";
    private static final String KEY_CATEGORY = "last_category";

    private LastChannelPreferences() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Id do último canal salvo, ou null se nenhum. */
    public final Integer get(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 is the default when no id was saved. Any negative stored value, including a saved
        // negative chid, therefore reads back as null.
        Integer v = prefs(context).getInt(KEY_CHID, -1);
        return v < 0 ? null : v;
    }

    public static void save(Context context, int chid) {
        Intrinsics.checkNotNullParameter(context, "context");
        prefs(context).edit().putInt(KEY_CHID, chid).apply();
    }

    public static String getCategory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns null until a category has been saved or after clear.
        return prefs(context).getString(KEY_CATEGORY, null);
    }

    public static void saveCategory(Context context, String categoryKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(categoryKey, "categoryKey");
        // apply() persists in the background, but getCategory in this process sees the new key at
        // once.
        prefs(context).edit().putString(KEY_CATEGORY, categoryKey).apply();
    }

    public static void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        prefs(context).edit().clear().apply();
    }
}
