/*
 * Retrofit client for TheSportsDB v1 JSON API: the key is a path segment, and team and event names
 * are query values.
 */
package com.torverex.tsdb

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TsdbApi {

    @GET("api/v1/json/{key}/searchteams.php")
    suspend fun searchTeams(@Path("key") key: String, @Query("t") teamName: String): TsdbTeamsResponse

    @GET("api/v1/json/{key}/searchevents.php")
    suspend fun searchEvents(@Path("key") key: String, @Query("e") eventName: String): TsdbEventsResponse

    companion object {

        fun create(): TsdbApi {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE
            // This is a client of its own, not the app's shared one. Logging at NONE writes
            // nothing, ServerUrlInterceptor still sees every call, connecting times out after 12 s
            // and reading after 15 s.
            val client = OkHttpClient.Builder().addInterceptor(logging).addInterceptor(app.device.ServerUrlInterceptor.instance).connectTimeout(12L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build()
            return Retrofit.Builder().baseUrl("https://www.thesportsdb.com/").client(client).addConverterFactory(GsonConverterFactory.create()).build().create(TsdbApi::class.java)
        }
    }
}
