package com.torverex.sports

import D2.c_2

/**
 * Every property has a default, so a payload missing any key still builds an entry: absent values
 * stay null and id falls back to 0L. Callers must handle a null score, minute or odds.
 */
data class GameEntry(
    @c_2("id") val id: Long = 0L,
    @c_2("horario") val horario: String? = null,
    @c_2("status") val status: String? = null,
    @c_2("data_jogo") val dateIso: String? = null,
    @c_2("time1_nome") val homeName: String? = null,
    @c_2("time2_nome") val awayName: String? = null,
    @c_2("placar_time1") val homeScore: Int? = null,
    @c_2("placar_time2") val awayScore: Int? = null,

    @c_2("img_time1") val homeImg: String? = null,
    @c_2("img_time2") val awayImg: String? = null,
    @c_2("img_liga") val leagueImg: String? = null,
    @c_2("bz_img_time1") val homeImgAbs: String? = null,
    @c_2("bz_img_time2") val awayImgAbs: String? = null,
    @c_2("bz_img_liga") val leagueImgAbs: String? = null,
    @c_2("liga_nome") val leagueName: String? = null,
    @c_2("liga_slug") val leagueSlug: String? = null,
    @c_2("canal") val canal: String? = null,

    @c_2("current_minute") val currentMinute: Int? = null,
    @c_2("period") val period: String? = null,
    @c_2("venue") val venue: String? = null,
    @c_2("referee") val referee: String? = null,
    @c_2("xg_home") val xgHome: Double? = null,
    @c_2("xg_away") val xgAway: Double? = null,
    @c_2("home_coach") val homeCoach: String? = null,
    @c_2("away_coach") val awayCoach: String? = null,

    // 1X2 odds
    @c_2("odds_home") val oddsHome: Double? = null,
    @c_2("odds_draw") val oddsDraw: Double? = null,
    @c_2("odds_away") val oddsAway: Double? = null,

    @c_2("incidents") val incidents: List<GameIncident>? = null,
    @c_2("live_stats") val liveStats: LiveStats? = null,
    @c_2("has_lineups") val hasLineups: Boolean? = null,
    @c_2("lineups") val lineups: Lineups? = null
) {
    /**
     * Logo URLs picked by GameImageUrl from the relative and the absolute image fields.
     */
    val homeLogo: String?
        get() = GameImageUrl.best(homeImg, homeImgAbs)

    // Logos live in the class body, so they are recomputed on every read and are left out of
    // equals, hashCode, toString and copy.
    val awayLogo: String?
        get() = GameImageUrl.best(awayImg, awayImgAbs)

    // Keep the argument order the same as above, relative field first and absolute field second.
    val leagueLogo: String?
        get() = GameImageUrl.best(leagueImg, leagueImgAbs)
}
