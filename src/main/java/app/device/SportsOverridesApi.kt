package app.device

import com.torverex.network.SportsOverridesResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

// Interface Retrofit para consultar a API de esportes
interface SportsOverridesApi {

    @GET("sports.php")
    suspend fun fetchSports(@Query("app") app: String, @Query("date") date: String): SportsOverridesResponse

    // Factory para instanciar SportsOverridesApi via Retrofit com cliente HTTP customizado
    companion object {
        fun create(): SportsOverridesApi = Retrofit.Builder()
            // URL base da API
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SportsOverridesApi::class.java)
    }
}
