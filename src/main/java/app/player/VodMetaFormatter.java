/*
 * Builds the short line shown under a card title from the year, the first genre and the rating,
 * joined with a spaced middle dot. Each piece is left out when its source is missing. format
 * returns exactly what buildMetaLine returns.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import com.torverex.vod.VodItemEntity;
import com.torverex.vod.VodRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class VodMetaFormatter {
    public static final String buildMetaLine(VodRepository vod, VodItemEntity item) {
        Intrinsics.checkNotNullParameter(vod, "vod");
        Intrinsics.checkNotNullParameter(item, "item");
        List parts = new ArrayList();
        Number year = item.getYear();
        // Year fallback chain: a release date of "2019-05-01" gives "2019" and then 2019. A date
        // like "TBA" parses to null, so the year is looked up from the item's name instead.
        if (year == null) {
            String date = item.getReleaseDate();
            String yearText = date != null ? StringsKt.take(date, 4) : null;
            Number parsedYear = yearText != null ? StringsKt.toIntOrNull(yearText) : null;
            if (parsedYear != null) {
                year = parsedYear;
            } else {
                year = vod.yearInName(item.getName());
            }
        }
        if (year != null) {
            parts.add(String.valueOf(year.intValue()));
        }
        String genre = item.getGenre();
        if (genre != null) {
            // A blank genre is treated like a missing one and adds nothing. "Drama, Crime" gives
            // "Drama", and a genre with no comma is used whole, trimmed.
            if (StringsKt.isBlank(genre)) {
                genre = null;
            }
            if (genre != null) {
                // First genre before the comma, trimmed
                parts.add(StringsKt.trim(StringsKt.substringBefore(genre, ",", genre)).toString());
            }
        }
        Number rating = item.getRating();
        // Zero or negative ratings are left out. "%.1f" uses the default locale, so 8.43 becomes
        // "8.4" or, in locales that use a decimal comma, "8,4".
        if (rating != null && rating.doubleValue() > 0.0) {
            String formattedRating = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating.doubleValue())}, 1));
            Intrinsics.checkNotNullExpressionValue(formattedRating, "format(...)");
            parts.add("★ " + formattedRating);
        }
        // There is no length limit (-1), so nothing is truncated. An example result is "2019  ·
        // Drama  ·  ★ 8.4"; with no parts the result is "".
        return CollectionsKt.joinToString(parts, "  ·  ", "", "", -1, "...", null);
    }

    /** Same line as buildMetaLine, under the name HeroWarmer calls. */
    public static final String format(VodRepository vod, VodItemEntity item) {
        return buildMetaLine(vod, item);
    }
}
