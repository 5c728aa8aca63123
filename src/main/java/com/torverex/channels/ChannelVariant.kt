/*
 * Pairs a non-null quality string with the Channel it labels.
 */
package com.torverex.channels

data class ChannelVariant(
    val quality: String,
    val channel: Channel,
)
