package com.torverex.channels

/**
 * One entry of a panel: a sub-group's key, its label and how many channels it holds.
 */
data class ChannelPanelItem(
    val key: String,
    val label: String,
    val count: Int,
)
