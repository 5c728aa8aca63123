/*
 * Turns image references from games into absolute URLs: http and https links are kept as they are,
 * and other paths are joined under images/ onto the base returned by StringDecoder.
 */
package com.torverex.sports;

import kotlin.text.StringsKt;

import app.device.StringDecoder;

/**
 * Resolve URLs de imagens relativas em URLs absolutas.
 */
public final class GameImageUrl {
    public static final GameImageUrl INSTANCE = new GameImageUrl();

    private GameImageUrl() {
    }

    private static String getBASE() {
        return StringDecoder.INSTANCE.getImageBaseUrl();
    }

    /**
     * The home image wins; the away one is used only when home resolves to null.
     */
    public static String best(String home, String away) {
        String h = resolve(home);
        return h != null ? h : resolve(away);
    }

    public static String resolve(String u) {
        String url = u != null ? StringsKt.trim(u).toString() : null;
        if (url == null) {
            url = "";
        }
        if (StringsKt.isBlank(url)) {
            return null;
        }
        if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            return url;
        }
        // Only one leading slash is removed, so /logos/a.png becomes base plus images/logos/a.png,
        // and images/a.png becomes base plus images/a.png.
        String path = StringsKt.removePrefix(url, "/");
        return StringsKt.startsWith(path, "images/", false) ? getBASE() + path : getBASE() + "images/" + path;
    }

}
