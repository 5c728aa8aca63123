/*
 * Orders hot categories by number of posters, most first.
 */
package com.torverex.vod

class HotCategoriesByPosterCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((b as HotCategory).posters.size, (a as HotCategory).posters.size)
}
