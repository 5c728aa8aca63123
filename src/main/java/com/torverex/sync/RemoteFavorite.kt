/*
 * Gson binds the short JSON keys c, on and at to one favorite entry.
 */
package com.torverex.sync

import com.google.gson.annotations.SerializedName

data class RemoteFavorite(
    @SerializedName("c")  val chid: Int,
    @SerializedName("on") val on: Boolean,
    @SerializedName("at") val at: Long
)
