/*
 * Image entry holding a file path and its iso_639_1 language code.
 */
package com.torverex.tmdb

import com.google.gson.annotations.SerializedName

data class TmdbImageFile(
    @SerializedName("file_path") val filePath: String?,
    @SerializedName("iso_639_1") val lang: String?
)
