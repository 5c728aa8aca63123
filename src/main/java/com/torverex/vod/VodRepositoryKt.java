package com.torverex.vod;

import kotlin.text.Regex;

public final class VodRepositoryKt {
    /**
     * Rewrites every /t/p/w<digits>/ size segment, e.g. /t/p/w780/x.jpg becomes /t/p/w500/x.jpg. A
     * URL without one, such as /t/p/original/, is returned unchanged.
     */
    public static final String tmdbPoster(String str) {
        if (str != null) {
            return new Regex("/t/p/w\\d+/").replace(str, "/t/p/w500/");
        }
        return null;
    }

    public static final String tmdbSmaller(String str) {
        if (str != null) {
            return new Regex("/t/p/w\\d+/").replace(str, "/t/p/w342/");
        }
        return null;
    }
}
