/*
 * Raw VOD entry for Gson parsing; every nested object or list may be null.
 */
package com.torverex.vod

import com.google.gson.annotations.SerializedName

/**
 * The vod field is read from JSON key meta or vod.
 */
data class VodRawItem(
    val chid: Int,
    val description: String?,
    val logo: VodRawLogo?,
    val tags: List<VodRawTag>?,
    val name: VodRawName?,
    val sources: List<VodRawSource>?,
    @SerializedName(alternate = ["vod"], value = "meta") val vod: VodRawMeta?,
)
