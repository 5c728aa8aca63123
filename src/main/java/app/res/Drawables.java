package app.res;

/** Drawable ids under the names the code uses; names that mean one picture share one resource. */
public final class Drawables {
    // Channel logos that are missing or fail to load.
    public static final int channelLogoPlaceholder = R.drawable.channel_logo_placeholder;
    public static final int channelPlaceholder = R.drawable.channel_logo_placeholder;
    public static final int defaultChannelLogo = R.drawable.channel_logo_placeholder;
    public static final int logo_placeholder = R.drawable.channel_logo_placeholder;
    // VOD posters, backdrops and episode stills that are missing.
    public static final int cardPlaceholder = R.drawable.vod_placeholder;
    public static final int episodePlaceholder = R.drawable.vod_placeholder;
    // Team and league crests that are missing.
    public static final int placeholder = R.drawable.team_placeholder;
    public static final int teamPlaceholder = R.drawable.team_placeholder;
    // Type badges behind "FILME" / other types; the second is tinted by the code.
    public static final int badgeMovie = R.drawable.badge_movie;
    public static final int filmeBackground = R.drawable.badge_movie;
    public static final int badgeTinted = R.drawable.badge_tinted;
    public static final int serieBackground = R.drawable.badge_tinted;
    // Sports card badge, live or not.
    public static final int badgeLive = R.drawable.badge_live;
    public static final int badgeDefault = R.drawable.badge_default;
    // Continue-watching remove badge, focused or not.
    public static final int removeBadgeFocused = R.drawable.remove_badge_focused;
    public static final int removeBadgeDefault = R.drawable.remove_badge_default;
    public static final int PLAY_ICON = R.drawable.ic_play;
    public static final int PAUSE_ICON = R.drawable.ic_pause;
    public static final int ic_eye_open = R.drawable.ic_eye_open;
    public static final int ic_eye_closed = R.drawable.ic_eye_closed;
    public static final int moreIcon = R.drawable.ic_more;
    public static final int reminderIcon = R.drawable.ic_reminder;
    // Streaming provider logos (ProviderLogoMapper and StreamingShortcuts).
    public static final int logoNetflix = R.drawable.logo_netflix;
    public static final int logo_netflix = R.drawable.logo_netflix;
    public static final int logoParamount = R.drawable.logo_paramount;
    public static final int logo_paramount = R.drawable.logo_paramount;
    public static final int logoGloboplay = R.drawable.logo_globoplay;
    public static final int logo_globoplay = R.drawable.logo_globoplay;
    public static final int logoDisney = R.drawable.logo_disney;
    public static final int logo_disney = R.drawable.logo_disney;
    public static final int logoPrime = R.drawable.logo_prime_video;
    public static final int logo_prime_video = R.drawable.logo_prime_video;
    public static final int logoApple = R.drawable.logo_apple_tv;
    public static final int logo_apple_tv = R.drawable.logo_apple_tv;
    public static final int logoHbo = R.drawable.logo_max;
    public static final int logo_max = R.drawable.logo_max;

    private Drawables() {
    }
}
