package com.torverex.vod

/** Orders subgenres by their rank in the repository. */
class SubgenreRankComparator<T>(private val repository: VodRepository) : Comparator<T> {
    /**
     * Ascending rank from the repository. Both elements must be VodSubgenre.
     */
    override fun compare(a: T, b: T) =
        compareValues(
            repository.subgenreRank((a as VodSubgenre).name),
            repository.subgenreRank((b as VodSubgenre).name),
        )
}
