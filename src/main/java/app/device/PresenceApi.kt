package app.device

import com.torverex.network.PresenceBeatRequest
import com.torverex.network.PresenceResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API client do `presence.php`.
 */
interface PresenceApi {

    /**
     * POST with the action ("beat" by default) in the query string and the request as the body.
     */
    @POST("presence.php")
    suspend fun beat(@Query("action") action: String = "beat", @Body request: PresenceBeatRequest): PresenceResponse

    companion object {
        /**
         * Built like GatewayApi.create, with the same base URL source and the same shared client.
         */
        fun create(): PresenceApi = Retrofit.Builder()
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PresenceApi::class.java)
    }
}
