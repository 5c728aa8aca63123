/*
 * Groups a VOD item with its source and saved playback progress.
 */
package com.torverex.vod

data class ContinueWatchingEntry(
    val item: VodItemEntity,
    val source: VodSourceEntity,
    val progress: PlaybackProgressEntity
)
