package com.torverex.network

import json.JsonName

/**
 * All fields are nullable, and times stay strings; nothing here parses them.
 */
data class AuthUser(
    @field:JsonName("user_id") val userId: String?,
    @field:JsonName("user_name") val userName: String?,
    @field:JsonName("user_status") val userStatus: Int?,
    @field:JsonName("reg_time") val regTime: String?,
    @field:JsonName("start_time") val startTime: String?,
    @field:JsonName("end_time") val endTime: String?
)
