package com.torverex.vod;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class VodEntitiesKt {
    /**
     * An item is SERIE when its category is SERIES or SÉRIES, when it has at least one season,
     * when it has more than one episode, or when it has more than one source. A null count counts
     * as 0.
     */
    public static final VodType type(VodPosterItem vodPosterItem) {
        Intrinsics.checkNotNullParameter(vodPosterItem, "<this>");
        String category = vodPosterItem.getCategory();
        String upperCase = null;
        if (category != null) {
            // Locale.ROOT keeps case mapping the same on every device locale, so "Séries" becomes
            // "SÉRIES".
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            upperCase = category.toUpperCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        }
        boolean isSeries = true;
        if (!Intrinsics.areEqual(upperCase, "SÉRIES") && !Intrinsics.areEqual(upperCase, "SERIES")) {
            Integer numberOfSeasons = vodPosterItem.getNumberOfSeasons();
            int seasons = numberOfSeasons != null ? numberOfSeasons.intValue() : 0;
            if (seasons <= 0) {
                Integer numberOfEpisodes = vodPosterItem.getNumberOfEpisodes();
                // With no series category, an item with 0 seasons, 1 episode and 2 sources is
                // still SERIE.
                if ((numberOfEpisodes != null ? numberOfEpisodes.intValue() : 0) <= 1 && vodPosterItem.getSourceCount() <= 1) {
                    isSeries = false;
                }
            }
        }
        return isSeries ? VodType.SERIE : VodType.FILME;
    }
}
