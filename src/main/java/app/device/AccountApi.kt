package app.device

import com.torverex.network.AppAccountResponse
import com.torverex.network.DemoRequest
import com.torverex.network.RechargeRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {

    // Solicita uma conta de demonstração (endpoint: account.php?action=demo)
    @POST("account.php")
    suspend fun requestDemo(@Query("action") action: String = "demo", @Body request: DemoRequest): AppAccountResponse

    // Solicita recarga de saldo para uma conta (endpoint: account.php?action=recharge)
    @POST("account.php")
    suspend fun recharge(@Query("action") action: String = "recharge", @Body request: RechargeRequest): AppAccountResponse

    // Factory para instanciar AccountApi via Retrofit com cliente HTTP customizado
    companion object {
        fun create(): AccountApi = Retrofit.Builder()
            // URL base da API
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AccountApi::class.java)
    }
}
