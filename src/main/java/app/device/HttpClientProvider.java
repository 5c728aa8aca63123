/*
 * Holds one OkHttpClient, built by HttpClientHolder when this class is initialized; getClient
 * returns that same instance on every call.
 */
package app.device;

import okhttp3.OkHttpClient;

/**
 * Cliente OkHttp compartilhado pelo app, criado de forma lazy.
 */
public final class HttpClientProvider {
    public static final OkHttpClient client = HttpClientHolder.instance.invoke();

    public static final HttpClientProvider instance = new HttpClientProvider();

    private HttpClientProvider() {
    }

    private final OkHttpClient getLazyClient() {
        return client;
    }

    public final OkHttpClient getClient() {
        return getLazyClient();
    }
}
