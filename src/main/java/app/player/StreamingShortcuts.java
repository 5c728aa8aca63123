/*
 * Builds the fixed list of seven streaming shortcuts once, when the class initializes, and
 * getShortcuts returns that same list on every call.
 */
package app.player;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.res.Drawables;

public final class StreamingShortcuts {
    public static final StreamingShortcuts INSTANCE;
    private static final List shortcuts;

    private StreamingShortcuts() {
    }

    static {
        INSTANCE = new StreamingShortcuts();
        // Label and platform match for every entry but the last, whose platform string differs
        // from its label. Code that matches on platform must use the platform value.
        shortcuts = CollectionsKt.listOf(new StreamingShortcut[]{new StreamingShortcut("NETFLIX", Drawables.logo_netflix, "NETFLIX"), new StreamingShortcut("PARAMOUNT+", Drawables.logo_paramount, "PARAMOUNT+"), new StreamingShortcut("GLOBOPLAY", Drawables.logo_globoplay, "GLOBOPLAY"), new StreamingShortcut("DISNEY+", Drawables.logo_disney, "DISNEY+"), new StreamingShortcut("PRIME VIDEO", Drawables.logo_prime_video, "PRIME VIDEO"), new StreamingShortcut("APPLE TV+", Drawables.logo_apple_tv, "APPLE TV+"), new StreamingShortcut("MAX", Drawables.logo_max, "HBO MAX")});
    }

    public final List getShortcuts() {
        return shortcuts;
    }
}
