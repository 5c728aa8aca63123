/*
 * Orders subgenres by count, largest first; elements must be VodSubgenre.
 */
package com.torverex.vod

class AdultSubgenresByCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((b as VodSubgenre).count, (a as VodSubgenre).count)
}
