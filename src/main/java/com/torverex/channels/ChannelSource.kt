/*
 * Holds one channel source's fields, each nullable so any may be absent.
 */
package com.torverex.channels

data class ChannelSource(
    val id: Int?,
    val address: String?,
    val mediaType: String?,
    val bType: Int?,
    val kbps: Int?,
    val qc: Int?,
    val qs: Int?,
)
