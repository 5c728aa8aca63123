/*
 * Replaces any User-Agent header on every outgoing request with one fixed Dalvik-style string
 * before passing the request down the chain.
 */
package app.device;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public static final UserAgentInterceptor instance = new UserAgentInterceptor();

    private UserAgentInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", "Dalvik/2.1.0 (Linux; U; Android)").build());
    }
}
