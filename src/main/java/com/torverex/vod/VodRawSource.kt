/*
 * Gson-mapped record; the @field target puts SerializedName on the backing field Gson reads, so
 * the JSON key _id fills id.
 */
package com.torverex.vod

import com.google.gson.annotations.SerializedName

data class VodRawSource(
    @field:SerializedName("_id") val id: Int,
    val forCh: Int?,
    val address: String?,
    val subTitle: String?,
    val epName: String?,
    val epOverview: String?,
    val epStillUrl: String?,
    val epAirDate: String?
)
