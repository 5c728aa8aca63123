package com.torverex.sync

import D2.c_2

// ---------- Per-kanal progress (positions/time) ----------
data class RemoteProgress(
    @c_2("s")  val sourceId: Int,
    @c_2("c")  val chid: Int,
    @c_2("p")  val positionMs: Long,
    @c_2("d")  val durationMs: Long,
    @c_2("at") val updatedAt: Long
)
