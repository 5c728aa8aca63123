package app.player;

import V3.B_2;
import V3.D_2;
import V3.z_2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import r3.m_2;
import r3.n_2;

public final class TrailerLoader {
    public static final TrailerLoader INSTANCE;
    private static final z_2 client;
    private static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    private TrailerLoader() {
    }

    static {
        INSTANCE = new TrailerLoader();
        // The client carries two 5-second timeouts. hasTrailer runs the request synchronously, so
        // those timeouts bound how long a single call can block.
        client = new z_2.a_2().d(5L, TimeUnit.SECONDS).J(5L, TimeUnit.SECONDS).b();
    }

    // Checks with a HEAD request whether a trailer exists for the id; every answer, failures included, is cached.
    public final boolean hasTrailer(Integer num) {
        // A null, zero or negative id returns false without sending a request, and nothing is
        // cached for it.
        if (num == null || num.intValue() <= 0) {
            return false;
        }
        Boolean cached = (Boolean) cache.get(num);
        if (cached != null) {
            return cached.booleanValue();
        }
        Object result;
        try {
            D_2 response = client.a(new B_2.a_2().k(buildTrailerUrl(num.intValue())).d().b()).q();
            boolean successful;
            try {
                successful = response.L();
            } catch (Throwable error) {
                B3.b_2.a(response, error);
                throw error;
            }
            B3.b_2.a(response, null);
            result = m_2.b(successful);
        } catch (Throwable error) {
            result = m_2.b(n_2.a(error));
        }
        // Any thrown error becomes false. The get and the put are separate steps, so two first
        // calls for the same id can both send a request.
        Boolean exists = (Boolean) (m_2.f(result) ? Boolean.FALSE : result);
        cache.put(num, exists);
        return exists.booleanValue();
    }

    public final String buildTrailerUrl(int id) {
        // For example, id 42 gives ".../trailer/42.mp4".
        return "https://trailer.media.example/trailer/" + id + ".mp4";
    }
}
