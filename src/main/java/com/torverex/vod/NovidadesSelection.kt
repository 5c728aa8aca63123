package com.torverex.vod

/**
 * "Novidades": non-adult titles with a logo, newest year seen in the name first,
 * then by rating; one entry per title and at most [limit] items.
 */
suspend fun novidadesSelection(
    all: List<VodItemEntity>,
    repository: VodRepository,
    limit: Int,
): List<VodItemEntity> = all.asSequence()
    .filterNot { repository.isAdult(it) }
    .filter { it.logoUrl?.isNotBlank() == true }
    .map { it to (repository.yearInName(it.name) ?: 0) }
    .sortedWith(
        compareByDescending<Pair<VodItemEntity, Int>> { it.second }
            .thenByDescending { repository.credibleRating(it.first.rating) },
    )
    .map { it.first }
    .toList()
    .let { repository.dedupePreferNonLegendado(it).take(limit) }
