package app.device;

import com.torverex.network.PresenceBeatRequest;
import com.torverex.network.PresenceResponse;

import l4.G_2;

/**
 * API client do `presence.php`.
 */
public interface PresenceApi {
    PresenceApiFactory factory = PresenceApiFactory.instance;

    /**
     * POST with the action in the query string and the request as the body.
     */
    @n4.o("presence.php")
    Object beat(@n4.t_2("action") String action, @n4.a_2 PresenceBeatRequest presenceBeatRequest, v3.d_2<? super PresenceResponse> continuation);

    final class PresenceApiFactory {
        static final PresenceApiFactory instance = new PresenceApiFactory();

        private PresenceApiFactory() {
        }

        /**
         * Built like GatewayApiFactory, with the same base URL source and the same shared client.
         */
        public final PresenceApi createApi() {
            Object api = new G_2.b_2()
                    .c(StringDecoder.INSTANCE.getFirstValue())
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d().b(PresenceApi.class);
            return (PresenceApi) api;
        }
    }

    // Aplica os valores padrão dos parâmetros marcados em mask.
    public abstract class PresenceApiDefaults {
        /**
         * Bit 1 of mask fills action with "beat". The marker must be null.
         */
        public static Object beatDefault(PresenceApi presenceApi, String action, PresenceBeatRequest presenceBeatRequest, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: beat");
            }
            if ((mask & 1) != 0) {
                action = "beat";
            }
            return presenceApi.beat(action, presenceBeatRequest, continuation);
        }
    }
}
