package com.torverex.vod

import json.JsonName

/**
 * Only id is non-null; callers must null-check every other property.
 */
data class VodRawSource(
    @field:JsonName("_id") val id: Int,
    val forCh: Int?,
    val address: String?,
    val subTitle: String?,
    val epName: String?,
    val epOverview: String?,
    val epStillUrl: String?,
    val epAirDate: String?
)
