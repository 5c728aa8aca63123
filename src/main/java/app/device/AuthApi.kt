package app.device

import com.torverex.network.AuthRequest
import com.torverex.network.AuthResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthApi {

    // Autentica um usuário na URL informada
    @POST
    suspend fun authenticate(@Url url: String, @Body authRequest: AuthRequest): AuthResponse

    // Factory para instanciar AuthApi via Retrofit com cliente HTTP customizado
    companion object {
        fun create(): AuthApi = Retrofit.Builder()
            // URL base da API
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApi::class.java)
    }
}
