/*
 * Pairs a text label with an ordered list of VOD posters.
 */
package com.torverex.vod

data class HotCategory(val label: String, val posters: List<VodPosterItem>)
