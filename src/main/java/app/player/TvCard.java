/*
 * Carries the data one channel card shows: a channel id, an optional channel object, program and
 * channel names, and optional logo and art URLs. Only artUrl can change after construction,
 * through setArtUrl, which ChannelCardAdapter.updateCardArt calls. equals and hashCode cover all
 * six fields, so a card's hash changes when its art is set.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import com.torverex.channels.Channel;

public final class TvCard {
    /**
     * Null means no art, and the adapter then shows the centered logo instead of a backdrop.
     */
    private String artUrl;
    private final Channel channel;
    private final String channelName;
    private final int channelId;
    private final String logoUrl;
    private final String programName;

    public TvCard(int channelId, Channel channel, String programName, String channelName, String logoUrl, String artUrl) {
        // Only the two names are checked for null; channel, logoUrl and artUrl may be null.
        Intrinsics.checkNotNullParameter(programName, "programName");
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        this.channelId = channelId;
        this.channel = channel;
        this.programName = programName;
        this.channelName = channelName;
        this.logoUrl = logoUrl;
        this.artUrl = artUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TvCard)) {
            return false;
        }
        TvCard other = (TvCard) obj;
        // Fields are compared with null-safe equality, and channel through its own equals.
        if (this.channelId != other.channelId || !Intrinsics.areEqual(this.channel, other.channel) || !Intrinsics.areEqual(this.programName, other.programName) || !Intrinsics.areEqual(this.channelName, other.channelName) || !Intrinsics.areEqual(this.logoUrl, other.logoUrl) || !Intrinsics.areEqual(this.artUrl, other.artUrl)) {
            return false;
        }
        return true;
    }

    public final String getArtUrl() {
        return this.artUrl;
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final int getChannelId() {
        return this.channelId;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final String getProgramName() {
        return this.programName;
    }

    /**
     * Changes the hash code, so a card already stored in a hash-based set or map stays filed under
     * its old hash.
     */
    public final void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }

    @Override
    public int hashCode() {
        int logoHash;
        // The usual 31-multiplier fold in field order, with 0 for each null field. It covers the
        // same fields equals compares.
        int hash = ((Integer.hashCode(this.channelId) * 31) + (this.channel == null ? 0 : this.channel.hashCode())) * 31;
        int programHash = this.programName.hashCode();
        int withNames = (((hash + programHash) * 31) + this.channelName.hashCode()) * 31;
        String logoUrl = this.logoUrl;
        if (logoUrl == null) {
            logoHash = 0;
        } else {
            logoHash = logoUrl.hashCode();
        }
        int withLogo = (withNames + logoHash) * 31;
        String artUrl = this.artUrl;
        return withLogo + (artUrl != null ? artUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        int channelId = this.channelId;
        Channel channel = this.channel;
        String programName = this.programName;
        String channelName = this.channelName;
        String logoUrl = this.logoUrl;
        String artUrl = this.artUrl;
        return "TvEmAltaCard(chid=" + channelId + ", channel=" + channel + ", programName=" + programName + ", channelName=" + channelName + ", logoUrl=" + logoUrl + ", artUrl=" + artUrl + ")";
    }
}
