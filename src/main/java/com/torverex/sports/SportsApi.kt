/*
 * Declares a Retrofit interface that fetches a date's games with details through api.php, and a
 * factory that builds it. create derives the base URL from StringDecoder.baseUrl and builds an
 * OkHttp client with three interceptors and 15 s connect and 20 s read timeouts. Gson turns each
 * response into GamesResponse. getGames suspends, so it must be called from a coroutine.
 */
package com.torverex.sports

import app.device.StringDecoder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

// Endpoints da API de esportes
interface SportsApi {

    // Jogos (+ detalhes).
    @GET("api.php")
    suspend fun getGames(
        @Query("date") date: String,
        @Query("action") action: String = "secure_proxy",
        @Query("resource") resource: String = "jogos",
        @Query("detalhes") detalhes: String = "1"
    ): GamesResponse

    companion object {
        private const val ACTION = "secure_proxy"

        // O Retrofit exige barra final na base: remove as barras finais do domínio,
        // corta o último segmento e acrescenta "/unitv/".
        private fun sportsBaseUrl(): String {
            val clean = StringDecoder.baseUrl.trimEnd('/')
            // For example, "x/y/" trims to "x/y", cuts to "x" and becomes "x/unitv/". A value with
            // no slash is kept whole.
            val profileBase = clean.substringBeforeLast('/')
            return "$profileBase/unitv/"
        }

        fun create(): SportsApi {
            val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
            // OkHttp runs interceptors in the order they were added, so each retry by
            // SlowDownRetryInterceptor passes through logging and the server-URL rewrite again.
            val client = OkHttpClient.Builder()
                .addInterceptor(SlowDownRetryInterceptor())
                .addInterceptor(logging)
                .addInterceptor(app.device.ServerUrlInterceptor.instance)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(sportsBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SportsApi::class.java)
        }
    }
}
