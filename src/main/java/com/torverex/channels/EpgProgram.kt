package com.torverex.channels

import com.google.gson.annotations.JsonAdapter

/**
 * Um programa de um canal EPG. `time`/`endTime` são epoch-millis.
 */
data class EpgProgram(
    val id: String?,
    val name: String?,
    @JsonAdapter(EpochMillisAdapter::class)
    val time: Long?,
    @JsonAdapter(EpochMillisAdapter::class)
    val endTime: Long?,
    val playbackUrl: String?
)
