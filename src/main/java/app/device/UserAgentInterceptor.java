package app.device;

import V3.D_2;

public final class UserAgentInterceptor implements V3.w_2 {
    public static final UserAgentInterceptor instance = new UserAgentInterceptor();

    private UserAgentInterceptor() {
    }

    @Override
    public D_2 intercept(V3.w_2.a_2 chain) {
        // Sets User-Agent to a fixed string on every request.
        return chain.a(chain.c().h().e("User-Agent", "Dalvik/2.1.0 (Linux; U; Android)").b());
    }
}
