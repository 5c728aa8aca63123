/*
 * Holds one streaming shortcut as a value: a label, a drawable resource id for its logo, and a
 * platform string. Equality and hashing cover all three fields. Only logo and platform have
 * getters, so label is read only by equals, hashCode and toString.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class StreamingShortcut {
    private final String label;
    /**
     * Resource id that StreamingShortcutAdapter hands to the image loader as data.
     */
    private final int logo;
    private final String platform;

    public StreamingShortcut(String label, int logo, String platform) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(platform, "platform");
        this.label = label;
        this.logo = logo;
        this.platform = platform;
    }

    public final int getLogo() {
        return this.logo;
    }

    public final String getPlatform() {
        return this.platform;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamingShortcut)) {
            return false;
        }
        StreamingShortcut other = (StreamingShortcut) obj;
        if (!Intrinsics.areEqual(this.label, other.label) || this.logo != other.logo || !Intrinsics.areEqual(this.platform, other.platform)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier fold over label, logo and platform, the same fields equals
        // compares.
        return (((this.label.hashCode() * 31) + Integer.hashCode(this.logo)) * 31) + this.platform.hashCode();
    }

    @Override
    public String toString() {
        String label = this.label;
        int logo = this.logo;
        String platform = this.platform;
        return "StreamingShortcut(label=" + label + ", logo=" + logo + ", platform=" + platform + ")";
    }
}
