package app.device;

import com.torverex.network.AppAccountResponse;
import com.torverex.network.DemoRequest;
import com.torverex.network.RechargeRequest;

import l4.G_2;

public interface AccountApi {

    public static final Factory FACTORY = Factory.INSTANCE;

    // Solicita uma conta de demonstração (endpoint: account.php?action=demo)
    @n4.o("account.php")
    Object requestDemo(@n4.t_2("action") String str, @n4.a_2 DemoRequest demoRequest, v3.d_2<? super AppAccountResponse> continuation);

    // Solicita recarga de saldo para uma conta (endpoint: account.php?action=recharge)
    @n4.o("account.php")
    Object recharge(@n4.t_2("action") String str, @n4.a_2 RechargeRequest rechargeRequest, v3.d_2<? super AppAccountResponse> continuation);

    // Factory para instanciar AccountApi via Retrofit com cliente HTTP customizado
    public static final class Factory {

        static final Factory INSTANCE;

        static {
            Factory factory = new Factory();
            INSTANCE = factory;
        }

        private Factory() { }

        public final AccountApi create() {
            // URL base da API
            String baseUrl = StringDecoder.INSTANCE.getFirstValue();

            // Constrói o Retrofit com o cliente HTTP e o conversor
            G_2 retrofit = new G_2.b_2()
                    .c(baseUrl)
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d();

            // Retorna implementação da interface AccountApi
            Object api = retrofit.b(AccountApi.class);
            E3.k_2.d(api, "create(...)");
            return (AccountApi) api;
        }
    }

    // Chamadas com o valor padrão de "action" quando o bit 1 da máscara está ligado
    abstract class Defaults {
        public static Object requestDemo(AccountApi api, String action, DemoRequest request, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: demo");
            }
            return api.requestDemo((mask & 1) != 0 ? "demo" : action, request, continuation);
        }

        public static Object recharge(AccountApi api, String action, RechargeRequest request, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: recharge");
            }
            return api.recharge((mask & 1) != 0 ? "recharge" : action, request, continuation);
        }
    }
}
