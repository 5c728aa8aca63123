package app.device;

final class HttpClientHolder extends E3.l_2 implements D3.a_2 {
    public static final HttpClientHolder instance = new HttpClientHolder();

    HttpClientHolder() {
        super(0);
    }

    @Override
    public final V3.z_2 a() {
        // The level is set to NONE, so this interceptor logs nothing.
        i4.a_2 loggingInterceptor = new i4.a_2(null, 1, null);
        loggingInterceptor.b(i4.a_2.a_3.NONE);
        // Interceptors run in the order they are added. The User-Agent one is added last.
        return new V3.z_2.a_2()
                .a(new RequestInterceptor(0, null, 3, null))
                .a(loggingInterceptor)
                .a(UserAgentInterceptor.instance)
                .e(false)
                .b();
    }
}
