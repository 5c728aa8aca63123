package app.device;

import com.torverex.network.GatewayResponse;

import l4.G_2;

/**
 * API client do `gateway.php`.
 */
public interface GatewayApi {
    GatewayApiFactory factory = GatewayApiFactory.instance;

    /**
     * GET with query parameters app, v and enc. The continuation parameter makes this a suspending
     * call.
     */
    @n4.f_2("gateway.php")
    Object getConfig(
            @n4.t_2("app") String appName,
            @n4.t_2("v") String version,
            @n4.t_2("enc") String enc,
            v3.d_2<? super GatewayResponse> continuation
    );

    // Aplica os valores padrão dos parâmetros marcados em mask.
    abstract class GatewayApiDefaults {
        /**
         * Bit 4 of mask marks enc as omitted and fills in "1". appName and version have no
         * default. A non-null marker is rejected.
         */
        public static Object getConfigDefault(GatewayApi gatewayApi, String appName, String version, String enc, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getConfig");
            }
            if ((mask & 4) != 0) {
                enc = "1";
            }
            return gatewayApi.getConfig(appName, version, enc, continuation);
        }
    }

    final class GatewayApiFactory {
        static final GatewayApiFactory instance = new GatewayApiFactory();

        private GatewayApiFactory() {
        }

        /**
         * Builds a new instance on each call. The base URL is StringDecoder's first value and the
         * client is shared from HttpClientProvider.
         */
        public final GatewayApi createApi() {
            Object api = new G_2.b_2()
                    .c(StringDecoder.INSTANCE.getFirstValue())
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d().b(GatewayApi.class);
            return (GatewayApi) api;
        }
    }
}
