package app.device;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server named by the system property app.server.url (for example
 * http://127.0.0.1:8080), a stand-in for the real servers: scheme, host and port are replaced,
 * path and query kept. Unset or unparsable, requests go out unchanged. Read on each request.
 */
public final class ServerUrlInterceptor implements Interceptor {
    public static final String PROPERTY = "app.server.url";

    public static final ServerUrlInterceptor instance = new ServerUrlInterceptor();

    private ServerUrlInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String value = System.getProperty(PROPERTY);
        HttpUrl server = value == null ? null : HttpUrl.parse(value.trim());
        if (server == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
