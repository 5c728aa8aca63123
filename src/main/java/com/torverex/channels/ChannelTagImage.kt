/*
 * Holds an optional small and an optional big image string for a tag.
 */
package com.torverex.channels

data class ChannelTagImage(
    val small: String?,
    val big: String?,
)
