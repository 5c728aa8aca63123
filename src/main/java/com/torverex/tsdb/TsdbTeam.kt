package com.torverex.tsdb

import com.google.gson.annotations.SerializedName

/** Time do TheSportsDB. */
data class TsdbTeam(
    @SerializedName("strTeam") val team: String?,
    @SerializedName("strSport") val sport: String?,
    @SerializedName("strBadge") val badge: String?,
    @SerializedName("strLogo") val logo: String?,
)
