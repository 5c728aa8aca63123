package app.device

import com.torverex.network.GatewayResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * API client do `gateway.php`.
 */
interface GatewayApi {

    /**
     * GET with query parameters app, v and enc; enc defaults to "1". appName and version have no
     * default.
     */
    @GET("gateway.php")
    suspend fun getConfig(
        @Query("app") app: String,
        @Query("v") version: String,
        @Query("enc") code: String = "1",
    ): GatewayResponse

    companion object {
        /**
         * Builds a new instance on each call. The base URL is StringDecoder.baseUrl and the
         * client is shared from HttpClientProvider.
         */
        fun create(): GatewayApi = Retrofit.Builder()
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GatewayApi::class.java)
    }
}
