package app.device;

import com.torverex.network.DeviceBindRequest;
import com.torverex.network.DeviceResponse;
import com.torverex.network.DeviceUnbindRequest;

import l4.G_2;

// Interface Retrofit para consultar e manipular dispositivos
public interface DeviceApi {

    public static final Factory FACTORY = Factory.INSTANCE;

    // Verifica se um device ID já está vinculado (action=check)
    @n4.o("device.php")
    Object checkDevice(@n4.t_2("action") String str, @n4.a_2 DeviceBindRequest deviceBindRequest, v3.d_2<? super DeviceResponse> continuation);

    // Faz o bind (vinculação de device ID a uma credencial, action=bind)
    @n4.o("device.php")
    Object bindDevice(@n4.t_2("action") String str, @n4.a_2 DeviceBindRequest deviceBindRequest, v3.d_2<? super DeviceResponse> continuation);

    // Remove bind de device ID (action=unbind)
    @n4.o("device.php")
    Object unbindDevice(@n4.t_2("action") String str, @n4.a_2 DeviceUnbindRequest deviceUnbindRequest, v3.d_2<? super DeviceResponse> continuation);

    // Factory para instanciar DeviceApi via Retrofit com cliente HTTP customizado
    public static final class Factory {

        static final Factory INSTANCE;

        static {
            Factory factory = new Factory();
            INSTANCE = factory;
        }

        private Factory() { }

        public final DeviceApi create() {
            // URL base da API
            String baseUrl = StringDecoder.INSTANCE.getFirstValue();

            // Constrói o Retrofit com o cliente HTTP e o conversor
            G_2 retrofit = new G_2.b_2()
                    .c(baseUrl)
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d();

            // Retorna implementação da interface DeviceApi
            Object api = retrofit.b(DeviceApi.class);
            E3.k_2.d(api, "create(...)");
            return (DeviceApi) api;
        }
    }

    // Chamadas com o valor padrão de "action" quando o bit 1 da máscara está ligado
    abstract class Defaults {
        public static Object bindDevice(DeviceApi api, String action, DeviceBindRequest request, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bind");
            }
            return api.bindDevice((mask & 1) != 0 ? "bind" : action, request, continuation);
        }

        public static Object checkDevice(DeviceApi api, String action, DeviceBindRequest request, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check");
            }
            return api.checkDevice((mask & 1) != 0 ? "check" : action, request, continuation);
        }

        public static Object unbindDevice(DeviceApi api, String action, DeviceUnbindRequest request, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unbind");
            }
            return api.unbindDevice((mask & 1) != 0 ? "unbind" : action, request, continuation);
        }
    }
}
