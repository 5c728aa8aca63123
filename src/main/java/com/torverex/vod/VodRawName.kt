/*
 * Wraps a single nullable string, init; VodRawTag nests it as its name.
 */
package com.torverex.vod

data class VodRawName(
    val init: String?
)
