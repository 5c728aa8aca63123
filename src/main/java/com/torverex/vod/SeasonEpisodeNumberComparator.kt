/*
 * Orders episodes by episode number alone, lowest first.
 */
package com.torverex.vod

class SeasonEpisodeNumberComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((a as VodEpisode).episodeNumber, (b as VodEpisode).episodeNumber)
}
