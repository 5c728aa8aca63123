/*
 * Builds the shared OkHttpClient for HttpClientProvider with four application interceptors, which
 * run in the order they are added.
 */
package app.device;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

final class HttpClientHolder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final HttpClientHolder instance = new HttpClientHolder();

    HttpClientHolder() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // User-Agent is set by the last interceptor, so it overrides any earlier value. Logging is
        // set to NONE, and connection failures are not retried automatically.
        return new OkHttpClient.Builder()
                .addInterceptor(ServerUrlInterceptor.instance)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(UserAgentInterceptor.instance)
                .retryOnConnectionFailure(false)
                .build();
    }
}
