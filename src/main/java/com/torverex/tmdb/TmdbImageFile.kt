package com.torverex.tmdb

import json.JsonName

/**
 * lang comes from iso_639_1 and may be null for images with no language.
 */
data class TmdbImageFile(
    @JsonName("file_path") val filePath: String?,
    @JsonName("iso_639_1") val lang: String?
)
