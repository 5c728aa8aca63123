package com.torverex.vod

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Episode fields default to null, so a source can be built from id, channel, address and subtitle
 * alone.
 */
@Entity(tableName = "vod_sources")
data class VodSourceEntity(
    @PrimaryKey val id: Int,
    /** Id do canal VOD ao qual esta fonte pertence. */
    val forCh: Int,
    val address: String,
    val subTitle: String?,
    /** Título do episódio. */
    val epName: String? = null,
    /** Sinopse específica do episódio. */
    val epOverview: String? = null,
    /** Thumb do episódio. */
    val epStillUrl: String? = null,
    /** Data de exibição original do episódio. */
    val epAirDate: String? = null,
)
