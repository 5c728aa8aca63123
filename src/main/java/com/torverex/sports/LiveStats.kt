package com.torverex.sports

import com.google.gson.annotations.SerializedName

// Estatísticas ao vivo por time; cada campo é opcional.
data class LiveStats(
    @SerializedName("home") val home: TeamStats? = null,
    @SerializedName("away") val away: TeamStats? = null
) {
    /**
     * True when at least one side has stats.
     */
    val hasAny: Boolean get() = home != null || away != null
}
