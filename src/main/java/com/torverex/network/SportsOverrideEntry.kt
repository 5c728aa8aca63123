/*
 * Holds an optional chids list and a hide flag, each null when absent.
 */
package com.torverex.network

data class SportsOverrideEntry(
    val chids: List<Int>? = null,
    val hide: Boolean? = null,
)
