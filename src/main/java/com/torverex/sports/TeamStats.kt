package com.torverex.sports

import D2.c_2

/**
 * Denne modellen samler statistikkfelt for et lag.
 * Feltene er nullable.
 */
data class TeamStats(
    @c_2("ball_possession") val possession: Int? = null,
    @c_2("corner_kicks") val corners: Int? = null,
    @c_2("yellow_cards") val yellowCards: Int? = null,
    @c_2("red_cards") val redCards: Int? = null,
    @c_2("offsides") val offsides: Int? = null,
    @c_2("free_kicks") val freeKicks: Int? = null,
    @c_2("throw_ins") val throwIns: Int? = null,
    @c_2("goal_kicks") val goalKicks: Int? = null,
)
