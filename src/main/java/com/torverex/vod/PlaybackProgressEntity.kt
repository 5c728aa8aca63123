package com.torverex.vod

/** Progresso de reproducao por item (chid + source). */
data class PlaybackProgressEntity(
    val sourceId: Int,
    val chid: Int,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long
)
