/*
 * Value object describing one card for SportsCardAdapter: either a match with home and away teams
 * or an event with backdrop, title and sport label, with isEvent choosing which layout shows it.
 * league, center, badge and channelLabel are checked non-null both on construction and in copy,
 * while every other reference may be null. All sixteen fields are final and set only in the
 * constructor; equals, hashCode and toString each cover all of them, so two cards built from the
 * same values compare equal and hash alike.
 */
package app.player;

import com.torverex.channels.Channel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SportsHeroCard {
    private final String awayLogo;
    private final String awayName;
    private final String badge;
    private final String center;
    private final Channel channel;
    private final String channelLabel;
    private final String channelLogo;
    /**
     * Preferred channel id; when null, the adapter falls back to the channel's own chid, and with
     * neither no preview plays.
     */
    private final Integer chid;
    private final String eventBackdrop;
    private final String eventTitle;
    private final String homeLogo;
    private final String homeName;
    /**
     * True gives view type 1 in the adapter and so the event layout; false gives the match layout.
     */
    private final boolean isEvent;
    /**
     * Selects the live badge background instead of the default one in both layouts.
     */
    private final boolean isLive;
    private final String league;
    private final String sportLabel;

    public SportsHeroCard(String homeLogo, String awayLogo, String homeName, String awayName, String league, String center, String badge, boolean isLive, String channelLabel, String channelLogo, Channel channel, String eventBackdrop, String eventTitle, String sportLabel, boolean isEvent, Integer chid) {
        // These four are the only non-null rules; the adapter sets them into views without null
        // handling because of these checks.
        Intrinsics.checkNotNullParameter(league, "league");
        Intrinsics.checkNotNullParameter(center, "center");
        Intrinsics.checkNotNullParameter(badge, "badge");
        Intrinsics.checkNotNullParameter(channelLabel, "channelLabel");
        this.homeLogo = homeLogo;
        this.awayLogo = awayLogo;
        this.homeName = homeName;
        this.awayName = awayName;
        this.league = league;
        this.center = center;
        this.badge = badge;
        this.isLive = isLive;
        this.channelLabel = channelLabel;
        this.channelLogo = channelLogo;
        this.channel = channel;
        this.eventBackdrop = eventBackdrop;
        this.eventTitle = eventTitle;
        this.sportLabel = sportLabel;
        this.isEvent = isEvent;
        this.chid = chid;
    }

    public final String getAwayLogo() {
        return this.awayLogo;
    }

    public final String getAwayName() {
        return this.awayName;
    }

    public final String getBadge() {
        return this.badge;
    }

    public final String getCenter() {
        return this.center;
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final String getChannelLabel() {
        return this.channelLabel;
    }

    public final String getChannelLogo() {
        return this.channelLogo;
    }

    public final Integer getChid() {
        return this.chid;
    }

    public final String getEventBackdrop() {
        return this.eventBackdrop;
    }

    public final String getEventTitle() {
        return this.eventTitle;
    }

    public final String getHomeLogo() {
        return this.homeLogo;
    }

    public final String getHomeName() {
        return this.homeName;
    }

    public final String getLeague() {
        return this.league;
    }

    public final String getSportLabel() {
        return this.sportLabel;
    }

    public final boolean isEvent() {
        return this.isEvent;
    }

    public final boolean isLive() {
        return this.isLive;
    }

    /**
     * Bits of mask replace arguments with defaults: 4 homeName, 8 awayName, 2048 eventBackdrop,
     * 4096 eventTitle, 8192 sportLabel, 16384 isEvent with false, 32768 chid, the reference ones
     * with null; all other arguments always pass through. E.g. mask 6144 is 2048 plus 4096, so the
     * backdrop and title come out null.
     */
    public SportsHeroCard(String homeLogo, String awayLogo, String homeName, String awayName, String league, String center, String badge, boolean isLive, String channelLabel, String channelLogo, Channel channel, String eventBackdrop, String eventTitle, String sportLabel, boolean isEvent, Integer chid, int mask, DefaultConstructorMarker marker) {
        this(homeLogo, awayLogo, (mask & 4) != 0 ? null : homeName, (mask & 8) != 0 ? null : awayName, league, center, badge, isLive, channelLabel, channelLogo, channel, (mask & 2048) != 0 ? null : eventBackdrop, (mask & 4096) != 0 ? null : eventTitle, (mask & 8192) != 0 ? null : sportLabel, (mask & 16384) != 0 ? false : isEvent, (mask & 32768) != 0 ? null : chid);
    }

    /**
     * Bit 1 << i set for the i-th parameter, from homeLogo at 1 to chid at 32768, keeps this
     * card's value, while a clear bit takes the argument; e.g. mask 32767 keeps every field except
     * chid, which comes from the argument. The last parameter is ignored.
     */
    public static SportsHeroCard copy$default(SportsHeroCard sportsHeroCard, String homeLogo, String awayLogo, String homeName, String awayName, String league, String center, String badge, boolean isLive, String channelLabel, String channelLogo, Channel channel, String eventBackdrop, String eventTitle, String sportLabel, boolean isEvent, Integer chid, int mask, Object unused) {
        return sportsHeroCard.copy((mask & 1) != 0 ? sportsHeroCard.homeLogo : homeLogo, (mask & 2) != 0 ? sportsHeroCard.awayLogo : awayLogo, (mask & 4) != 0 ? sportsHeroCard.homeName : homeName, (mask & 8) != 0 ? sportsHeroCard.awayName : awayName, (mask & 16) != 0 ? sportsHeroCard.league : league, (mask & 32) != 0 ? sportsHeroCard.center : center, (mask & 64) != 0 ? sportsHeroCard.badge : badge, (mask & 128) != 0 ? sportsHeroCard.isLive : isLive, (mask & 256) != 0 ? sportsHeroCard.channelLabel : channelLabel, (mask & 512) != 0 ? sportsHeroCard.channelLogo : channelLogo, (mask & 1024) != 0 ? sportsHeroCard.channel : channel, (mask & 2048) != 0 ? sportsHeroCard.eventBackdrop : eventBackdrop, (mask & 4096) != 0 ? sportsHeroCard.eventTitle : eventTitle, (mask & 8192) != 0 ? sportsHeroCard.sportLabel : sportLabel, (mask & 16384) != 0 ? sportsHeroCard.isEvent : isEvent, (mask & 32768) != 0 ? sportsHeroCard.chid : chid);
    }

    /**
     * Repeats the constructor's four non-null checks, so a copy can never break the rules a
     * constructed card keeps.
     */
    public final SportsHeroCard copy(String homeLogo, String awayLogo, String homeName, String awayName, String league, String center, String badge, boolean isLive, String channelLabel, String channelLogo, Channel channel, String eventBackdrop, String eventTitle, String sportLabel, boolean isEvent, Integer chid) {
        Intrinsics.checkNotNullParameter(league, "league");
        Intrinsics.checkNotNullParameter(center, "center");
        Intrinsics.checkNotNullParameter(badge, "badge");
        Intrinsics.checkNotNullParameter(channelLabel, "channelLabel");
        return new SportsHeroCard(homeLogo, awayLogo, homeName, awayName, league, center, badge, isLive, channelLabel, channelLogo, channel, eventBackdrop, eventTitle, sportLabel, isEvent, chid);
    }

    /**
     * Compares field by field with null-safe equality; chid is compared last, and only once every
     * other field has matched.
     */
    public boolean equals(Object other) {
        boolean areEqual;
        if (this == other) {
            return true;
        }
        if (!(other instanceof SportsHeroCard)) {
            return false;
        }
        SportsHeroCard sportsHeroCard = (SportsHeroCard) other;
        if (Intrinsics.areEqual(this.homeLogo, sportsHeroCard.homeLogo) && Intrinsics.areEqual(this.awayLogo, sportsHeroCard.awayLogo) && Intrinsics.areEqual(this.homeName, sportsHeroCard.homeName) && Intrinsics.areEqual(this.awayName, sportsHeroCard.awayName) && Intrinsics.areEqual(this.league, sportsHeroCard.league) && Intrinsics.areEqual(this.center, sportsHeroCard.center) && Intrinsics.areEqual(this.badge, sportsHeroCard.badge) && this.isLive == sportsHeroCard.isLive && Intrinsics.areEqual(this.channelLabel, sportsHeroCard.channelLabel) && Intrinsics.areEqual(this.channelLogo, sportsHeroCard.channelLogo) && Intrinsics.areEqual(this.channel, sportsHeroCard.channel) && Intrinsics.areEqual(this.eventBackdrop, sportsHeroCard.eventBackdrop) && Intrinsics.areEqual(this.eventTitle, sportsHeroCard.eventTitle) && Intrinsics.areEqual(this.sportLabel, sportsHeroCard.sportLabel) && this.isEvent == sportsHeroCard.isEvent) {
            areEqual = Intrinsics.areEqual(this.chid, sportsHeroCard.chid);
        } else {
            areEqual = false;
        }
        return areEqual;
    }

    /**
     * Combines the fields in constructor order, multiplying the running value by 31 before each
     * next field; null fields add 0 and the four checked strings are hashed directly. It uses
     * exactly the fields equals compares, so equal cards always hash alike.
     */
    public int hashCode() {
        String homeLogo = this.homeLogo;
        // E.g. with homeLogo null and awayLogo "a", whose hash is 97, hash is 0 and hash2 is (0 +
        // 97) * 31 = 3007.
        int hash = (homeLogo == null ? 0 : homeLogo.hashCode()) * 31;
        String awayLogo = this.awayLogo;
        int hash2 = (hash + (awayLogo == null ? 0 : awayLogo.hashCode())) * 31;
        String homeName = this.homeName;
        int hash3 = (hash2 + (homeName == null ? 0 : homeName.hashCode())) * 31;
        String awayName = this.awayName;
        int hash4 = (((((((hash3 + (awayName == null ? 0 : awayName.hashCode())) * 31) + this.league.hashCode()) * 31) + this.center.hashCode()) * 31) + this.badge.hashCode()) * 31;
        // isLive adds Boolean.hashCode, 1231 for true and 1237 for false, so the flag alone
        // changes the result.
        int hash6 = ((((hash4 + Boolean.hashCode(this.isLive)) * 31) + this.channelLabel.hashCode())) * 31;
        String channelLogo = this.channelLogo;
        int hash7 = (hash6 + (channelLogo == null ? 0 : channelLogo.hashCode())) * 31;
        Channel channel = this.channel;
        int hash8 = (hash7 + (channel == null ? 0 : channel.hashCode())) * 31;
        String eventBackdrop = this.eventBackdrop;
        int hash9 = (hash8 + (eventBackdrop == null ? 0 : eventBackdrop.hashCode())) * 31;
        String eventTitle = this.eventTitle;
        int hash10 = (hash9 + (eventTitle == null ? 0 : eventTitle.hashCode())) * 31;
        String sportLabel = this.sportLabel;
        // isEvent adds 1231 or 1237 the same way, just before the final multiply by 31.
        int hash11 = ((hash10 + (sportLabel == null ? 0 : sportLabel.hashCode())) * 31 + Boolean.hashCode(this.isEvent)) * 31;
        Integer chid = this.chid;
        // A null chid adds 0, so it hashes the same as a chid whose own hash is 0.
        return hash11 + (chid != null ? chid.hashCode() : 0);
    }

    public String toString() {
        // Lists every field in constructor order, printing null references as "null".
        return "SportsHeroCard(homeLogo=" + this.homeLogo + ", awayLogo=" + this.awayLogo + ", homeName=" + this.homeName + ", awayName=" + this.awayName + ", league=" + this.league + ", center=" + this.center + ", badge=" + this.badge + ", isLive=" + this.isLive + ", channelLabel=" + this.channelLabel + ", channelLogo=" + this.channelLogo + ", channel=" + this.channel + ", eventBackdrop=" + this.eventBackdrop + ", eventTitle=" + this.eventTitle + ", sportLabel=" + this.sportLabel + ", isEvent=" + this.isEvent + ", chid=" + this.chid + ")";
    }
}
