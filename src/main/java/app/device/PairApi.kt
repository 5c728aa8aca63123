package app.device

import com.torverex.network.PairClaimRequest
import com.torverex.network.PairClaimResponse
import com.torverex.network.PairStartRequest
import com.torverex.network.PairStartResponse
import com.torverex.network.PairStatusRequest
import com.torverex.network.PairStatusResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API client do `pair.php`: inicia, consulta e conclui o pareamento
 * do dispositivo.
 */
interface PairApi {
    /**
     * All three calls POST to the same path. They differ only in the action query value (by
     * default the call's own name) and the body type.
     */
    @POST("pair.php")
    suspend fun start(@Query("action") action: String = "start", @Body request: PairStartRequest): PairStartResponse

    @POST("pair.php")
    suspend fun status(@Query("action") action: String = "status", @Body request: PairStatusRequest): PairStatusResponse

    @POST("pair.php")
    suspend fun claim(@Query("action") action: String = "claim", @Body request: PairClaimRequest): PairClaimResponse
}
