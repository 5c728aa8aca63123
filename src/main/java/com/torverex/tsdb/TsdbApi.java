package com.torverex.tsdb;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls use Retrofit with coroutine continuations. The API key is sent as a path segment, not as a
 * query parameter.
 */
public interface TsdbApi {
    Companion Companion = new Companion();

    @GET(value="api/v1/json/{key}/searchteams.php")
    Object searchTeams(@Path(value="key") String key, @Query(value="t") String teamName, Continuation<? super TsdbTeamsResponse> continuation);

    @GET(value="api/v1/json/{key}/searchevents.php")
    Object searchEvents(@Path(value="key") String key, @Query(value="e") String eventName, Continuation<? super TsdbEventsResponse> continuation);

    final class Companion {

        private Companion() {
        }

        public final TsdbApi create() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE means this interceptor logs nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Connect times out after 12 s and reads after 15 s. No call timeout is set.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).connectTimeout(12L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build();
            // The base URL ends with "/" so the relative paths above resolve under it.
            Object object = new Retrofit.Builder().baseUrl("https://www.thesportsdb.com/").client(client).addConverterFactory(GsonConverterFactory.create()).build().create(TsdbApi.class);
            return (TsdbApi)object;
        }
    }

}
