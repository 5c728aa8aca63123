package com.torverex.channels

/**
 * Wraps the channel's name string from the channel JSON; init may be absent.
 */
data class ChannelName(
    val init: String?,
)
