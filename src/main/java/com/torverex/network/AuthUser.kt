/*
 * Carries a user record that Gson reads from snake_case JSON keys.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and the times stay raw strings that are never parsed.
 */
data class AuthUser(
    @field:SerializedName("user_id") val userId: String?,
    @field:SerializedName("user_name") val userName: String?,
    @field:SerializedName("user_status") val userStatus: Int?,
    @field:SerializedName("reg_time") val regTime: String?,
    @field:SerializedName("start_time") val startTime: String?,
    @field:SerializedName("end_time") val endTime: String?
)
