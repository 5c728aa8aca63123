package com.torverex.tsdb

/** Resposta da busca de eventos; `events` pode vir nulo. */
data class TsdbEventsResponse(
    val events: List<TsdbEvent>?,
)
