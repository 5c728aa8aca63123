package com.torverex.sync

import com.google.gson.annotations.SerializedName

// ---------- Per-kanal progress (positions/time) ----------
data class RemoteProgress(
    @SerializedName("s")  val sourceId: Int,
    @SerializedName("c")  val chid: Int,
    @SerializedName("p")  val positionMs: Long,
    @SerializedName("d")  val durationMs: Long,
    @SerializedName("at") val updatedAt: Long
)
