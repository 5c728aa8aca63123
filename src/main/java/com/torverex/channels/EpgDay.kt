/*
 * Holds one day's ISO date text, display label, weekday and today flag.
 */
package com.torverex.channels

data class EpgDay(
    val dateIso: String,
    val label: String,
    val weekday: String,
    val isToday: Boolean,
)
