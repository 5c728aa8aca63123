package com.torverex.tmdb

import json.JsonName

/**
 * Every field may be null; logoPath is a relative path, not a URL.
 */
data class TmdbProvider(
    @JsonName("provider_id") val providerId: Int?,
    @JsonName("provider_name") val providerName: String?,
    @JsonName("logo_path") val logoPath: String?
)
