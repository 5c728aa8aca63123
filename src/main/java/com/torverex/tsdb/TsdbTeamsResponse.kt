package com.torverex.tsdb

/** Resposta da busca de times; `teams` pode vir nulo. */
data class TsdbTeamsResponse(
    val teams: List<TsdbTeam>?,
)
