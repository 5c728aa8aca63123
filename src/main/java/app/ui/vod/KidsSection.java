/*
 * Immutable value for one section row, holding a key, a display label and a count. Equality covers
 * all three fields.
 */
package app.ui.vod;

import java.util.Objects;

public final class KidsSection {
    private final String key;
    private final String label;
    private final int count;

    public KidsSection(String key, String label, int count) {
        this.key = key;
        this.label = label;
        this.count = count;
    }

    public int getCount() { return count; }

    public String getKey() { return key; }

    public String getLabel() { return label; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KidsSection)) return false;
        KidsSection section = (KidsSection) other;
        if (!Objects.equals(key, section.key)) return false;
        if (!Objects.equals(label, section.label)) return false;
        return count == section.count;
    }

    @Override
    public int hashCode() {
        // Calls key.hashCode() and label.hashCode() directly, so both must be non-null whenever
        // the object is hashed, even though equals accepts null.
        return (key.hashCode() * 31 + label.hashCode()) * 31 + Integer.hashCode(count);
    }

    @Override
    public String toString() {
        return "KidsSection(key=" + key + ", label=" + label + ", count=" + count + ")";
    }
}
