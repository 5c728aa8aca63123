/*
 * Holds ok, which defaults to false, plus date and a string-keyed map of SportsOverrideEntry
 * values, both null when absent.
 */
package com.torverex.network

data class SportsOverridesResponse(
    val ok: Boolean = false,
    val date: String? = null,
    val overrides: Map<String, SportsOverrideEntry>? = null,
)
