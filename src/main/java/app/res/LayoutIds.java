/*
 * Each constant copies one R.layout id under a camelCase form of that resource's name, so code can
 * reach layouts through one class; nothing here is computed or changed at run time.
 */
package app.res;

/** Layout ids under the names the view bindings use. */
public final class LayoutIds {
    /**
     * Names follow one rule, snake_case to camelCase, e.g. activity_first_load becomes
     * activityFirstLoad; a new layout is added the same way.
     */
    public static final int activityFirstLoad = R.layout.activity_first_load;
    public static final int activityHot = R.layout.activity_hot;
    public static final int activityInfantil = R.layout.activity_infantil;
    public static final int activityKidsAll = R.layout.activity_kids_all;
    public static final int activityKidsFranchise = R.layout.activity_kids_franchise;
    public static final int activityLogin = R.layout.activity_login;
    public static final int buttonsProgress = R.layout.buttons_progress;
    public static final int buttonsText = R.layout.buttons_text;
    public static final int camera = R.layout.camera;
    public static final int cardDetail = R.layout.card_detail;
    public static final int categoryButton = R.layout.category_button;
    public static final int channelCard = R.layout.channel_card;
    public static final int channelGroupItem = R.layout.channel_group_item;
    public static final int channelItem = R.layout.channel_item;
    public static final int continueWatchingItem = R.layout.continue_watching_item;
    public static final int dialogPairing = R.layout.dialog_pairing;
    public static final int epgDayItem = R.layout.epg_day_item;
    public static final int episodeItem = R.layout.episode_item;
    public static final int favorites = R.layout.favorites;
    public static final int headerItem = R.layout.header_item;
    public static final int heroItem = R.layout.hero_item;
    public static final int itemFranchise = R.layout.item_franchise;
    public static final int itemVodCard = R.layout.item_vod_card;
    public static final int keyboard = R.layout.keyboard;
    public static final int keyboardInput = R.layout.keyboard_input;
    public static final int keyboardNumeric = R.layout.keyboard_numeric;
    public static final int keyboardQwerty = R.layout.keyboard_qwerty;
    public static final int leagueHeaderItem = R.layout.league_header_item;
    public static final int loading = R.layout.loading;
    public static final int matchCard = R.layout.match_card;
    public static final int matchItem = R.layout.match_item;
    public static final int movies = R.layout.movies;
    public static final int pairButton = R.layout.pair_button;
    public static final int pairing = R.layout.pairing;
    public static final int player = R.layout.player;
    public static final int posterItem = R.layout.poster_item;
    public static final int profileCard = R.layout.profile_card;
    public static final int recyclerList = R.layout.recycler_list;
    public static final int scrollForm = R.layout.scroll_form;
    public static final int searchChannelItem = R.layout.search_channel_item;
    public static final int seasonItem = R.layout.season_item;
    public static final int sectionItem = R.layout.section_item;
    public static final int shortcutItem = R.layout.shortcut_item;
    public static final int subgenreItem = R.layout.subgenre_item;
    public static final int twoButton = R.layout.two_button;
    public static final int videoCard = R.layout.video_card;
    public static final int videoView = R.layout.video_view;

    /**
     * The private constructor stops instances being made, so the class only holds the static ids.
     */
    private LayoutIds() {
    }
}
