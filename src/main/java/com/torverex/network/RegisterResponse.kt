package com.torverex.network

import com.google.gson.annotations.SerializedName

/** Resposta do registro. code "0" ou "-20" são aceitos (novo ou já cadastrado). */
data class RegisterResponse(
    val code: String,
    val result: String?,
    @SerializedName("user_name") val userName: String?,
) {
    /**
     * Code "-20" also counts as success, so re-registering an already known did is not an error.
     */
    val isNewOrExisting get() = code == "0" || code == "-20"
}
