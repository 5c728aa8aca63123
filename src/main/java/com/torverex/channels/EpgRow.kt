package com.torverex.channels

/** Linha de programação: um programa e um rótulo de dia opcional. */
data class EpgRow(
    val program: EpgProgram,
    /** Rótulo de dia, quando houver. */
    val dayLabel: String?
)
