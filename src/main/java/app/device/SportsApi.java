package app.device;

import com.torverex.network.SportsOverridesResponse;

import l4.G_2;

// Interface Retrofit para consultar a API de esportes
public interface SportsApi {

    public static final Factory FACTORY = Factory.INSTANCE;

    @n4.f_2("sports.php")
    Object fetchSports(@n4.t_2("app") String str, @n4.t_2("date") String str2, v3.d_2<? super SportsOverridesResponse> continuation);

    // Factory para instanciar SportsApi via Retrofit com cliente HTTP customizado
    public static final class Factory {

        static final Factory INSTANCE;

        static {
            Factory factory = new Factory();
            INSTANCE = factory;
        }

        private Factory() { }

        public final SportsApi create() {
            // URL base da API
            String baseUrl = StringDecoder.INSTANCE.getFirstValue();

            // Constrói o Retrofit com o cliente HTTP e o conversor
            G_2 retrofit = new G_2.b_2()
                    .c(baseUrl)
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d();

            // Retorna implementação da interface SportsApi
            Object api = retrofit.b(SportsApi.class);
            E3.k_2.d(api, "create(...)");
            return (SportsApi) api;
        }
    }
}
