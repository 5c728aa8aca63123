package app.player;

import E3.k_2;

import L3.m_2;

import com.torverex.vod.VodItemEntity;
import com.torverex.vod.VodRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s3.o;

public abstract class VodMetaFormatter {
    /**
     * Builds a line such as "2019  ·  Drama  ·  ★ 7.4", leaving out any part that is missing. The
     * year comes from the item, then from its release date, then from yearInName applied to the
     * name.
     */
    public static final String buildMetaLine(VodRepository vod, VodItemEntity item) {
        k_2.e(vod, "vod");
        k_2.e(item, "item");
        List parts = new ArrayList();
        Number year = item.getYear();
        if (year == null) {
            String date = item.getReleaseDate();
            String yearText = date != null ? m_2.J0(date, 4) : null;
            Number parsedYear = yearText != null ? m_2.f(yearText) : null;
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
            if (m_2.o(genre)) {
                genre = null;
            }
            if (genre != null) {
                // First genre before the comma, trimmed
                parts.add(m_2.F0(m_2.C0(genre, ",", null, 2, null)).toString());
            }
        }
        Number rating = item.getRating();
        // A rating of zero or below counts as no rating. %.1f rounds to one decimal, so 7.36
        // becomes "7.4", and it uses the default locale's decimal separator.
        if (rating != null && rating.doubleValue() > 0.0) {
            String formattedRating = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating.doubleValue())}, 1));
            k_2.d(formattedRating, "format(...)");
            parts.add("★ " + formattedRating);
        }
        return o.Q(parts, "  ·  ", null, null, 0, null, null, 62, null);
    }
}
