package com.torverex.tmdb

import app.device.HttpClientProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The TMDB v3 calls TmdbRepository makes; the key goes in the api_key query. Texts come in
 * Brazilian Portuguese, and details bring credits, images (Portuguese, English and language-free
 * logos) and watch providers in the same answer.
 */
interface TmdbApi {

    @GET("search/multi")
    suspend fun searchMulti(
        @Query("api_key") key: String,
        @Query("query") query: String,
        @Query("language") language: String = LANGUAGE,
    ): TmdbSearchResponse

    @GET("movie/{id}")
    suspend fun movieDetails(
        @Path("id") id: Int,
        @Query("api_key") key: String,
        @Query("language") language: String = LANGUAGE,
        @Query("append_to_response") append: String = DETAILS_APPEND,
        @Query("include_image_language") imageLanguages: String = IMAGE_LANGUAGES,
    ): TmdbDetailsResponse

    @GET("tv/{id}")
    suspend fun tvDetails(
        @Path("id") id: Int,
        @Query("api_key") key: String,
        @Query("language") language: String = LANGUAGE,
        @Query("append_to_response") append: String = DETAILS_APPEND,
        @Query("include_image_language") imageLanguages: String = IMAGE_LANGUAGES,
    ): TmdbDetailsResponse

    @GET("tv/{id}/season/{season}")
    suspend fun seasonDetails(
        @Path("id") tvId: Int,
        @Path("season") season: Int,
        @Query("api_key") key: String,
        @Query("language") language: String = LANGUAGE,
    ): TmdbSeasonResponse

    companion object {
        private const val BASE_URL = "https://api.themoviedb.org/3/"
        private const val LANGUAGE = "pt-BR"
        private const val DETAILS_APPEND = "credits,images,watch/providers"
        private const val IMAGE_LANGUAGES = "pt,en,null"

        /** Built on the app's shared OkHttp client, so its interceptors apply here too. */
        fun create(): TmdbApi = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TmdbApi::class.java)
    }
}
