/*
 * Pairs a channel with its current program name, and strips a trailing quality tag such as " HD",
 * " FHD" or " 4K" from the channel's display name.
 */
package com.torverex.channels

data class TvEmAltaChannel(
    val channel: Channel,
    val programName: String
) {
    val cleanChannelName: String
        get() = channel.displayName
            .replace(QUALITY_SUFFIX, "")
            .trim()

    private companion object {
        val QUALITY_SUFFIX = Regex("""(?i)\s+(FULL\s?HD|UHD|FHD|HD|SD|4K|ALT)\s*$""")
    }
}
