package com.torverex.channels

/**
 * Um canal dentro de um grupo EPG. `hasPlayBack` indica se o canal
 * possui replay de programação.
 */
data class EpgGroup(
    val id: Int,
    val hasPlayBack: Boolean?,
    val epg: List<EpgProgram>?
)
