/*
 * Persists one on/off flag under a single key in its own private preferences file; it reads as
 * false until it is first set.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

/** "Modo quente": toggle persistido. */
public final class HotPreferences {
    public static final HotPreferences INSTANCE = new HotPreferences();

    private static final String PREFS = "hot_prefs";
    private static final String KEY_ENABLED = "enabled";

    private HotPreferences() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an immediate isEnabled sees the new value.
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public final void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Clearing removes the key, so isEnabled falls back to false.
        prefs(context).edit().clear().apply();
    }
}
