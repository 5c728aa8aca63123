/*
 * Wraps an optional VodRawName, so the name and its init text may both be null.
 */
package com.torverex.vod

data class VodRawTag(val name: VodRawName?)
