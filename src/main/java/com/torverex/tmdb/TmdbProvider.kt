/*
 * Watch provider entry with an ID, a name and a logo path, mapped from snake_case keys.
 */
package com.torverex.tmdb

import com.google.gson.annotations.SerializedName

data class TmdbProvider(
    @SerializedName("provider_id") val providerId: Int?,
    @SerializedName("provider_name") val providerName: String?,
    @SerializedName("logo_path") val logoPath: String?
)
