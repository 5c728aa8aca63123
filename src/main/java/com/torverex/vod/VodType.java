/*
 * Two kinds of VOD title, each carrying the display label returned by getLabel.
 */
package com.torverex.vod;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VodType {
    FILME("FILME"),
    SERIE("SÉRIE");

    /**
     * Wraps values() once, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<VodType> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    public static EnumEntries<VodType> getEntries() {
        return ENTRIES;
    }

    VodType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
