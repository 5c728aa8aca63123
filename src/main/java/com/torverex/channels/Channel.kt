package com.torverex.channels

/**
 * A live channel as the channel list sends it. Only chid is non-nullable; a channel can carry
 * several sources, and the first one with an address is the one played.
 */
data class Channel(
    val chid: Int,
    val name: ChannelName?,
    val logoUrl: String?,
    val tags: List<ChannelTag>?,
    val sources: List<ChannelSource>?,
) {
    /** The trimmed name, or an empty string for a channel without one. */
    val displayName: String
        get() = name?.init?.trim().orEmpty()
}
