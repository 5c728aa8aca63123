package app.usersync

import app.device.HttpClientProvider
import app.device.SessionStore
import com.torverex.sync.UserDataRequest
import com.torverex.sync.UserDataResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API client of `userdata.php`: the action ("get" or "put", also part of the signed message) goes
 * in the query string, the signed request in the body.
 */
interface SyncApi {

    @POST("userdata.php")
    suspend fun getUserData(
        @Query("action") action: String = "get",
        @Body request: UserDataRequest,
    ): UserDataResponse

    @POST("userdata.php")
    suspend fun putUserData(
        @Query("action") action: String = "put",
        @Body request: UserDataRequest,
    ): UserDataResponse

    companion object {
        /**
         * Served from the gateway config's API domain, on the app's shared client. Throws while no
         * gateway config has been loaded.
         */
        fun instance(): SyncApi {
            val config = checkNotNull(SessionStore.gatewayConfig) { "no gateway config" }
            return Retrofit.Builder()
                .baseUrl("https://${config.apiDomain}/")
                .client(HttpClientProvider.instance.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SyncApi::class.java)
        }
    }
}
