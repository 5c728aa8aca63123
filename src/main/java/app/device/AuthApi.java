package app.device;

import com.torverex.network.AuthRequest;
import com.torverex.network.AuthResponse;

import l4.G_2;

public interface AuthApi {

    public static final Factory FACTORY = Factory.INSTANCE;

    // Autentica um usuário na URL informada
    @n4.o
    Object authenticate(@n4.y_2 String url, @n4.a_2 AuthRequest authRequest, v3.d_2<? super AuthResponse> continuation);

    // Factory para instanciar AuthApi via Retrofit com cliente HTTP customizado
    public static final class Factory {

        static final Factory INSTANCE;

        static {
            Factory factory = new Factory();
            INSTANCE = factory;
        }

        private Factory() { }

        public final AuthApi create() {
            // URL base da API
            String baseUrl = StringDecoder.INSTANCE.getFirstValue();

            // Constrói o Retrofit com o cliente HTTP e o conversor
            G_2 retrofit = new G_2.b_2()
                    .c(baseUrl)
                    .f(HttpClientProvider.instance.getClient())
                    .a(m4.a_2.f())
                    .d();

            // Retorna implementação da interface AuthApi
            Object api = retrofit.b(AuthApi.class);
            E3.k_2.d(api, "create(...)");
            return (AuthApi) api;
        }
    }


}
