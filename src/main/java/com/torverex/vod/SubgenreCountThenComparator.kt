package com.torverex.vod

/** Uses the given comparator first, then the larger subgenre count breaks ties. */
class SubgenreCountThenComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    /**
     * Count only breaks ties when the given comparator returns zero. Highest count wins.
     */
    override fun compare(a: T, b: T) =
        comparator.compare(a, b).let { r ->
            if (r != 0) r
            else compareValues((b as VodSubgenre).count, (a as VodSubgenre).count)
        }
}
