package com.torverex.channels

/**
 * One group of the channel list: key is the tag id as text, title the tag's name.
 */
data class ChannelGroupInfo(
    val key: String,
    val title: String,
)
