/*
 * Holds the data for one card: an int chid, required title and meta text, and an optional poster
 * URL, art URL and tmdbId. Only art URL and tmdbId can change after construction. equals, hashCode
 * and toString cover all six fields, including the two mutable ones, so a card compares
 * differently after setArtUrl or setTmdbId. The second constructor applies a bit mask to the
 * optional trailing arguments and then delegates to the first.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class VodHeroCard {
    private final int chid;
    private final String title;
    private final String meta;
    private final String posterUrl;
    /**
     * Mutable; changed through setArtUrl.
     */
    private String artUrl;
    /**
     * Mutable and nullable; changed through setTmdbId.
     */
    private Integer tmdbId;

    public VodHeroCard(int chid, String title, String meta, String posterUrl, String artUrl, Integer tmdbId) {
        // title and meta must not be null; posterUrl, artUrl and tmdbId may be.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(meta, "meta");
        this.chid = chid;
        this.title = title;
        this.meta = meta;
        this.posterUrl = posterUrl;
        this.artUrl = artUrl;
        this.tmdbId = tmdbId;
    }

    public final String getArtUrl() {
        return this.artUrl;
    }

    public final int getChid() {
        return this.chid;
    }

    public final String getMeta() {
        return this.meta;
    }

    public final String getPosterUrl() {
        return this.posterUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodHeroCard)) {
            return false;
        }
        VodHeroCard otherCard = (VodHeroCard) other;
        // chid is compared as a primitive first. The remaining fields use areEqual, so two null
        // values count as equal.
        if (this.chid != otherCard.chid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, otherCard.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meta, otherCard.meta)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.posterUrl, otherCard.posterUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artUrl, otherCard.artUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tmdbId, otherCard.tmdbId)) {
            return false;
        }
        return true;
    }

    public final Integer getTmdbId() {
        return this.tmdbId;
    }

    public final void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }

    public final void setTmdbId(Integer tmdbId) {
        this.tmdbId = tmdbId;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals checks them, as result * 31 + fieldHash, with
        // null fields contributing 0. Cards that are equal therefore get the same hash.
        int hashCode = Integer.hashCode(this.chid);
        int result = this.title.hashCode();
        int hashCode2 = ((((hashCode * 31) + result) * 31) + this.meta.hashCode()) * 31;
        String posterUrl = this.posterUrl;
        int tmdbHash = 0;
        int result2 = (hashCode2 + (posterUrl == null ? 0 : posterUrl.hashCode())) * 31;
        String artUrl = this.artUrl;
        int result3 = (result2 + (artUrl == null ? 0 : artUrl.hashCode())) * 31;
        Integer tmdbId = this.tmdbId;
        if (tmdbId != null) {
            tmdbHash = tmdbId.hashCode();
        }
        return result3 + tmdbHash;
    }

    @Override
    public String toString() {
        int chid = this.chid;
        String title = this.title;
        String meta = this.meta;
        String posterUrl = this.posterUrl;
        String artUrl = this.artUrl;
        Integer tmdbId = this.tmdbId;
        return "VodHeroCard(chid=" + chid + ", title=" + title + ", meta=" + meta + ", posterUrl=" + posterUrl + ", artUrl=" + artUrl + ", tmdbId=" + tmdbId + ")";
    }

    // Default-argument constructor: bits 0x10 and 0x20 leave artUrl and tmdbId null
    public VodHeroCard(int chid, String title, String meta, String posterUrl, String artUrl, Integer tmdbId, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // With mask 0x30 (48), both artUrl and tmdbId become null; with mask 0x10 only artUrl
        // does. posterUrl is always passed through, and other mask bits have no effect here.
        this(chid, title, meta, posterUrl, (mask & 16) != 0 ? null : artUrl, (mask & 32) != 0 ? null : tmdbId);
    }
}
