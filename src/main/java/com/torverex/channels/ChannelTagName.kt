/*
 * Wraps a tag's name as a single nullable init string value.
 */
package com.torverex.channels

data class ChannelTagName(
    val init: String?,
)
