package app.device

import com.torverex.network.DeviceBindRequest
import com.torverex.network.DeviceResponse
import com.torverex.network.DeviceUnbindRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

// Interface Retrofit para consultar e manipular dispositivos
interface DeviceApi {

    // Verifica se um device ID já está vinculado (action=check)
    @POST("device.php")
    suspend fun checkDevice(@Query("action") action: String = "check", @Body request: DeviceBindRequest): DeviceResponse

    // Faz o bind (vinculação de device ID a uma credencial, action=bind)
    @POST("device.php")
    suspend fun bindDevice(@Query("action") action: String = "bind", @Body request: DeviceBindRequest): DeviceResponse

    // Remove bind de device ID (action=unbind)
    @POST("device.php")
    suspend fun unbindDevice(@Query("action") action: String = "unbind", @Body request: DeviceUnbindRequest): DeviceResponse

    // Factory para instanciar DeviceApi via Retrofit com cliente HTTP customizado
    companion object {
        fun create(): DeviceApi = Retrofit.Builder()
            // URL base da API
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DeviceApi::class.java)
    }
}
