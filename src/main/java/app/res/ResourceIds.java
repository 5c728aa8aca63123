/*
 * Gives Android resource ids Java field names so app code can refer to them through one class. A
 * block of mutable static ints comes first, each set to the number in its own name. Final aliases
 * follow, giving readable names to entries of the R class, then a nested holder for strings of the
 * pairing screen. The class holds only static fields that callers read: there are no methods, and
 * neither the abstract outer class nor the nested class, with its private constructor, can be
 * instantiated directly.
 */
package app.res;

/** Android resource ids, one field per resource, named by its id value. */
public abstract class ResourceIds {
    /**
     * The fields are static but not final, so they are not compile-time constants. Callers read
     * the current value at run time instead of having it copied into their own code. Any code can
     * also reassign a field, after which its name no longer matches its value.
     */
    public static int resourceId2131886241 = 2131886241;
    /**
     * The first rows cycle through three ascending runs, starting at 2131886241, 2131886485 and
     * 2131886574, one field from each run per row; look fields up by name, never by row or by
     * neighbouring values.
     */
    public static int resourceId2131886485 = 2131886485;
    public static int resourceId2131886574 = 2131886574;
    public static int resourceId2131886246 = 2131886246;
    public static int resourceId2131886486 = 2131886486;
    public static int resourceId2131886575 = 2131886575;
    public static int resourceId2131886247 = 2131886247;
    public static int resourceId2131886487 = 2131886487;
    public static int resourceId2131886576 = 2131886576;
    public static int resourceId2131886248 = 2131886248;
    public static int resourceId2131886488 = 2131886488;
    public static int resourceId2131886577 = 2131886577;
    public static int resourceId2131886249 = 2131886249;
    public static int resourceId2131886489 = 2131886489;
    public static int resourceId2131886578 = 2131886578;
    public static int resourceId2131886250 = 2131886250;
    public static int resourceId2131886490 = 2131886490;
    public static int resourceId2131886579 = 2131886579;
    public static int resourceId2131886251 = 2131886251;
    public static int resourceId2131886491 = 2131886491;
    public static int resourceId2131886580 = 2131886580;
    public static int resourceId2131886253 = 2131886253;
    public static int resourceId2131886495 = 2131886495;
    public static int resourceId2131886581 = 2131886581;
    public static int resourceId2131886262 = 2131886262;
    public static int resourceId2131886499 = 2131886499;
    public static int resourceId2131886583 = 2131886583;
    public static int resourceId2131886263 = 2131886263;
    public static int resourceId2131886500 = 2131886500;
    public static int resourceId2131886584 = 2131886584;
    public static int resourceId2131886264 = 2131886264;
    public static int resourceId2131886501 = 2131886501;
    public static int resourceId2131886590 = 2131886590;
    public static int resourceId2131886265 = 2131886265;
    public static int resourceId2131886505 = 2131886505;
    public static int resourceId2131886591 = 2131886591;
    public static int resourceId2131886266 = 2131886266;
    public static int resourceId2131886506 = 2131886506;
    public static int resourceId2131886594 = 2131886594;
    public static int resourceId2131886267 = 2131886267;
    public static int resourceId2131886511 = 2131886511;
    public static int resourceId2131886599 = 2131886599;
    public static int resourceId2131886268 = 2131886268;
    public static int resourceId2131886513 = 2131886513;
    public static int resourceId2131886600 = 2131886600;
    public static int resourceId2131886269 = 2131886269;
    public static int resourceId2131886514 = 2131886514;
    public static int resourceId2131886606 = 2131886606;
    public static int resourceId2131886270 = 2131886270;
    public static int resourceId2131886515 = 2131886515;
    public static int resourceId2131886607 = 2131886607;
    public static int resourceId2131886272 = 2131886272;
    public static int resourceId2131886519 = 2131886519;
    public static int resourceId2131886614 = 2131886614;
    public static int resourceId2131886273 = 2131886273;
    public static int resourceId2131886521 = 2131886521;
    public static int resourceId2131886616 = 2131886616;
    public static int resourceId2131886274 = 2131886274;
    public static int resourceId2131886522 = 2131886522;
    public static int resourceId2131886617 = 2131886617;
    public static int resourceId2131886275 = 2131886275;
    public static int resourceId2131886523 = 2131886523;
    public static int resourceId2131886620 = 2131886620;
    public static int resourceId2131886276 = 2131886276;
    public static int resourceId2131886525 = 2131886525;
    public static int resourceId2131886622 = 2131886622;
    public static int resourceId2131886277 = 2131886277;
    public static int resourceId2131886526 = 2131886526;
    public static int resourceId2131886623 = 2131886623;
    public static int resourceId2131886278 = 2131886278;
    public static int resourceId2131886527 = 2131886527;
    public static int resourceId2131886624 = 2131886624;
    public static int resourceId2131886279 = 2131886279;
    public static int resourceId2131886529 = 2131886529;
    public static int resourceId2131886625 = 2131886625;
    public static int resourceId2131886292 = 2131886292;
    public static int resourceId2131886530 = 2131886530;
    public static int resourceId2131886626 = 2131886626;
    /**
     * 2131886123 is the lowest value in the class, yet it sits partway down. The fields are not in
     * numeric order, so code should not rely on their position.
     */
    public static int resourceId2131886123 = 2131886123;
    /**
     * From here the rows take four fields instead of three, because a fourth ascending run,
     * starting at 2131886123 just above, joins the cycle; nothing in the source marks the change.
     */
    public static int resourceId2131886294 = 2131886294;
    public static int resourceId2131886532 = 2131886532;
    public static int resourceId2131886627 = 2131886627;
    public static int resourceId2131886125 = 2131886125;
    public static int resourceId2131886300 = 2131886300;
    public static int resourceId2131886533 = 2131886533;
    public static int resourceId2131886628 = 2131886628;
    public static int resourceId2131886127 = 2131886127;
    public static int resourceId2131886301 = 2131886301;
    public static int resourceId2131886534 = 2131886534;
    public static int resourceId2131886629 = 2131886629;
    /**
     * These fields are not constant variables, so the compiler rejects them as switch case labels
     * or annotation values; code that branches on one of these ids has to compare with if and else
     * instead.
     */
    public static int resourceId2131886137 = 2131886137;
    public static int resourceId2131886307 = 2131886307;
    public static int resourceId2131886535 = 2131886535;
    public static int resourceId2131886630 = 2131886630;
    public static int resourceId2131886138 = 2131886138;
    public static int resourceId2131886308 = 2131886308;
    public static int resourceId2131886536 = 2131886536;
    public static int resourceId2131886631 = 2131886631;
    public static int resourceId2131886141 = 2131886141;
    public static int resourceId2131886309 = 2131886309;
    public static int resourceId2131886538 = 2131886538;
    public static int resourceId2131886632 = 2131886632;
    public static int resourceId2131886142 = 2131886142;
    public static int resourceId2131886312 = 2131886312;
    public static int resourceId2131886539 = 2131886539;
    public static int resourceId2131886633 = 2131886633;
    public static int resourceId2131886143 = 2131886143;
    public static int resourceId2131886313 = 2131886313;
    public static int resourceId2131886540 = 2131886540;
    public static int resourceId2131886634 = 2131886634;
    public static int resourceId2131886144 = 2131886144;
    public static int resourceId2131886314 = 2131886314;
    public static int resourceId2131886542 = 2131886542;
    public static int resourceId2131886635 = 2131886635;
    public static int resourceId2131886145 = 2131886145;
    public static int resourceId2131886315 = 2131886315;
    public static int resourceId2131886543 = 2131886543;
    public static int resourceId2131886636 = 2131886636;
    public static int resourceId2131886149 = 2131886149;
    public static int resourceId2131886316 = 2131886316;
    public static int resourceId2131886544 = 2131886544;
    public static int resourceId2131886637 = 2131886637;
    public static int resourceId2131886150 = 2131886150;
    public static int resourceId2131886317 = 2131886317;
    public static int resourceId2131886545 = 2131886545;
    /**
     * 2131886642 is the highest value, at entry 0x232 (562).
     */
    public static int resourceId2131886641 = 2131886641;
    /**
     * No two numbered fields can start with the same value: field names are unique within a class
     * and each name carries its own literal, so a repeated value would first surface as a
     * duplicate field name that fails to compile.
     */
    public static int resourceId2131886153 = 2131886153;
    public static int resourceId2131886318 = 2131886318;
    public static int resourceId2131886546 = 2131886546;
    /**
     * This is three rows below 2131886641, so even ids that differ by one are not neighbours in
     * the source.
     */
    public static int resourceId2131886642 = 2131886642;
    public static int resourceId2131886154 = 2131886154;
    public static int resourceId2131886322 = 2131886322;
    public static int resourceId2131886547 = 2131886547;
    public static int resourceId2131886155 = 2131886155;
    /**
     * The values jump here from 2131886322 to 2131886370 and then to 2131886448, so the set has
     * gaps; counting up from one id does not reliably land on the value of another field.
     */
    public static int resourceId2131886370 = 2131886370;
    public static int resourceId2131886551 = 2131886551;
    public static int resourceId2131886156 = 2131886156;
    public static int resourceId2131886448 = 2131886448;
    public static int resourceId2131886552 = 2131886552;
    public static int resourceId2131886224 = 2131886224;
    public static int resourceId2131886454 = 2131886454;
    public static int resourceId2131886553 = 2131886553;
    public static int resourceId2131886225 = 2131886225;
    public static int resourceId2131886457 = 2131886457;
    public static int resourceId2131886556 = 2131886556;
    public static int resourceId2131886230 = 2131886230;
    public static int resourceId2131886459 = 2131886459;
    public static int resourceId2131886557 = 2131886557;
    public static int resourceId2131886234 = 2131886234;
    public static int resourceId2131886460 = 2131886460;
    public static int resourceId2131886558 = 2131886558;
    public static int resourceId2131886235 = 2131886235;
    public static int resourceId2131886461 = 2131886461;
    public static int resourceId2131886559 = 2131886559;
    public static int resourceId2131886236 = 2131886236;
    public static int resourceId2131886462 = 2131886462;
    public static int resourceId2131886560 = 2131886560;
    public static int resourceId2131886237 = 2131886237;
    public static int resourceId2131886468 = 2131886468;
    public static int resourceId2131886561 = 2131886561;
    public static int resourceId2131886238 = 2131886238;
    public static int resourceId2131886481 = 2131886481;
    public static int resourceId2131886562 = 2131886562;
    public static int resourceId2131886239 = 2131886239;
    public static int resourceId2131886483 = 2131886483;
    public static int resourceId2131886566 = 2131886566;
    public static int resourceId2131886240 = 2131886240;
    public static int resourceId2131886484 = 2131886484;
    /**
     * Each name repeats its own literal. A new field should follow the same pattern so a name
     * never points at a different id.
     */
    public static int resourceId2131886571 = 2131886571;

    // The app's strings under the names the code uses; seriesBackground is the series screen's artwork.
    public static final int episodeNumber = R.string.episodeNumber;
    public static final int episodeTitleFallback = R.string.episodeTitleFallback;
    public static final int episodeTitleNamed = R.string.episodeTitleNamed;
    /**
     * Every alias in this block except seriesBackground uses exactly the name of its R.string
     * entry, keeping the mix of snake_case and camelCase spellings, so renaming a resource means
     * renaming its alias to keep the two in step.
     */
    public static final int first_load_title = R.string.first_load_title;
    public static final int labelLive = R.string.labelLive;
    public static final int labelUpcoming = R.string.labelUpcoming;
    public static final int pairing = R.string.pairing;
    public static final int reminderChannelName = R.string.reminderChannelName;
    public static final int reminderText = R.string.reminderText;
    public static final int reminderTitle = R.string.reminderTitle;
    public static final int search_movies = R.string.search_movies;
    public static final int seasonTitle = R.string.seasonTitle;
    /**
     * This is the one alias taken from R.drawable rather than R.string, so it belongs with calls
     * that load drawables; a string lookup with this id does not return text.
     */
    public static final int seriesBackground = R.drawable.series_background;
    public static final int seriesHeader = R.string.seriesHeader;
    public static final int today = R.string.today;
    /**
     * The aliases in this block are in alphabetical order of their names, for example
     * search_movies before seasonTitle because r sorts before s, so a new alias can be placed by
     * name.
     */
    public static final int vod_all = R.string.vod_all;
    public static final int vod_empty_category = R.string.vod_empty_category;
    public static final int vod_favorites_empty = R.string.vod_favorites_empty;
    public static final int vod_header = R.string.vod_header;
    public static final int vod_smb_unavailable = R.string.vod_smb_unavailable;
    public static final int vod_sync_loading = R.string.vod_sync_loading;

    /** Strings of the pairing screen. */
    public static final class string {
        /**
         * The nested class is named string, in lowercase, so call sites read
         * ResourceIds.string.welcome in the same shape as R.string.welcome. Inside it, R still
         * means the top-level R class, because only the name string is shadowed here.
         */
        public static final int camera_point_instructions = R.string.camera_point_instructions;
        /**
         * The alias name and the resource name differ here: the resource is
         * R.string.device_blocked, without the error_ prefix, so a search for one name does not
         * find the other.
         */
        public static final int error_device_blocked = R.string.device_blocked;
        public static final int error_unknown = R.string.error_unknown;
        public static final int tv_scan_camera_stopped = R.string.tv_scan_camera_stopped;
        public static final int tv_scan_manual_code_hint = R.string.tv_scan_manual_code_hint;
        public static final int tv_scan_no_camera = R.string.tv_scan_no_camera;
        public static final int tv_scan_pairing_in_progress = R.string.tv_scan_pairing_in_progress;
        /**
         * Reading a field of this nested class initializes only the nested class. The numbered
         * fields of ResourceIds are set up separately, when ResourceIds itself is first
         * initialized.
         */
        public static final int welcome = R.string.welcome;

        /**
         * A private constructor in a final class means no instances can be created and no subclass
         * can exist, so the fields are reached only through the class name.
         */
        private string() {
        }
    }
}
