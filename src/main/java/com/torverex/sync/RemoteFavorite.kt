package com.torverex.sync

import D2.c_2

/**
 * Every field is required, unlike the defaulted fields in the other sync models.
 */
data class RemoteFavorite(
    @c_2("c")  val chid: Int,
    @c_2("on") val on: Boolean,
    @c_2("at") val at: Long
)
