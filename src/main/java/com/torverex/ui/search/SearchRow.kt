package com.torverex.ui.search

import com.torverex.channels.Channel
import com.torverex.vod.VodPosterItem

/** One row of the search results: a section header, a live channel or a VOD poster. */
sealed class SearchRow {
    data class HeaderRow(val title: String) : SearchRow()
    data class ChannelRow(val channel: Channel) : SearchRow()
    data class PosterRow(val item: VodPosterItem) : SearchRow()
}
