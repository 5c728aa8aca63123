/*
 * Holds one game record parsed from JSON by Gson, with teams, scores, live details, odds,
 * incidents, stats and lineups. Every constructor parameter has a default, so Kotlin generates a
 * no-argument constructor, and keys missing from the JSON keep these defaults. The three logo
 * properties are derived on each read by passing one image field pair to GameImageUrl.best.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

/**
 * Only the SerializedName keys have to match the JSON, so a property can be renamed freely, but
 * changing a key stops that field from parsing. A key that is absent or null leaves the field
 * null, or 0 for id.
 */
data class GameEntry(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("horario") val horario: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("data_jogo") val dateIso: String? = null,
    @SerializedName("time1_nome") val homeName: String? = null,
    @SerializedName("time2_nome") val awayName: String? = null,
    @SerializedName("placar_time1") val homeScore: Int? = null,
    @SerializedName("placar_time2") val awayScore: Int? = null,

    @SerializedName("img_time1") val homeImg: String? = null,
    @SerializedName("img_time2") val awayImg: String? = null,
    @SerializedName("img_liga") val leagueImg: String? = null,
    @SerializedName("bz_img_time1") val homeImgAbs: String? = null,
    @SerializedName("bz_img_time2") val awayImgAbs: String? = null,
    @SerializedName("bz_img_liga") val leagueImgAbs: String? = null,
    @SerializedName("liga_nome") val leagueName: String? = null,
    @SerializedName("liga_slug") val leagueSlug: String? = null,
    @SerializedName("canal") val canal: String? = null,

    @SerializedName("current_minute") val currentMinute: Int? = null,
    @SerializedName("period") val period: String? = null,
    @SerializedName("venue") val venue: String? = null,
    @SerializedName("referee") val referee: String? = null,
    @SerializedName("xg_home") val xgHome: Double? = null,
    @SerializedName("xg_away") val xgAway: Double? = null,
    @SerializedName("home_coach") val homeCoach: String? = null,
    @SerializedName("away_coach") val awayCoach: String? = null,

    // 1X2 odds
    @SerializedName("odds_home") val oddsHome: Double? = null,
    @SerializedName("odds_draw") val oddsDraw: Double? = null,
    @SerializedName("odds_away") val oddsAway: Double? = null,

    @SerializedName("incidents") val incidents: List<GameIncident>? = null,
    @SerializedName("live_stats") val liveStats: LiveStats? = null,
    @SerializedName("has_lineups") val hasLineups: Boolean? = null,
    @SerializedName("lineups") val lineups: Lineups? = null
) {
    /**
     * Logo URLs picked by GameImageUrl from the relative and the absolute image fields.
     */
    val homeLogo: String?
        get() = GameImageUrl.best(homeImg, homeImgAbs)

    // Logo properties are declared in the class body, so equals, hashCode, copy and toString
    // ignore them.
    val awayLogo: String?
        get() = GameImageUrl.best(awayImg, awayImgAbs)

    // Nothing is cached: a new result is computed from the two league image fields on every read.
    val leagueLogo: String?
        get() = GameImageUrl.best(leagueImg, leagueImgAbs)
}
