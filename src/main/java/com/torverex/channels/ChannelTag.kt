/*
 * Describes a tag whose id is required while all other fields may be null.
 */
package com.torverex.channels

data class ChannelTag(
    val id: Int,
    val sid: Int?,
    val type: Int?,
    val restrictedAccess: Boolean?,
    val name: ChannelTagName?,
    val image: ChannelTagImage?,
)
