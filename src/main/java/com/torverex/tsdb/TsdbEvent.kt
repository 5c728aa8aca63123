package com.torverex.tsdb

import com.google.gson.annotations.SerializedName

/** Evento do TheSportsDB. */
data class TsdbEvent(
    @SerializedName("idEvent") val id: String?,
    @SerializedName("strEvent") val event: String?,
    @SerializedName("strSport") val sport: String?,
    @SerializedName("strLeague") val league: String?,
    @SerializedName("strThumb") val thumb: String?,
    @SerializedName("strPoster") val poster: String?,
    @SerializedName("strStatus") val status: String?,
    @SerializedName("dateEvent") val date: String?,
    @SerializedName("strTimestamp") val timestamp: String?,
)
