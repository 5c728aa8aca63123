package app.device;

/**
 * Cliente OkHttp compartilhado pelo app, criado de forma lazy.
 */
public final class HttpClientProvider {
    /**
     * Built once by HttpClientHolder and shared by every API factory, so its interceptors apply to
     * all requests.
     */
    private static final r3.f_2 client = r3.g_2.a(HttpClientHolder.instance);

    public static final HttpClientProvider instance = new HttpClientProvider();

    private HttpClientProvider() {
    }

    private final V3.z_2 getLazyClient() {
        return (V3.z_2) client.getValue();
    }

    public final V3.z_2 getClient() {
        return getLazyClient();
    }
}
