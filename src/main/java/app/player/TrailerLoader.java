/*
 * Answers whether a trailer exists for a numeric id by sending a HEAD request to the URL that
 * buildTrailerUrl builds. Answers are kept per id in a static concurrent map shared by all
 * callers. The request runs synchronously on the calling thread through one OkHttp client with
 * five-second timeouts.
 */
package app.player;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;

public final class TrailerLoader {
    public static final TrailerLoader INSTANCE;
    private static final OkHttpClient client;
    private static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    private TrailerLoader() {
    }

    static {
        INSTANCE = new TrailerLoader();
        client = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).addInterceptor(app.device.ServerUrlInterceptor.instance).build();
    }

    // Checks with a HEAD request whether a trailer exists for the id; every answer, failures included, is cached.
    public static final boolean hasTrailer(Integer num) {
        // Null or non-positive ids return false with no request and no caching.
        if (num == null || num.intValue() <= 0) {
            return false;
        }
        Boolean cached = (Boolean) cache.get(num);
        if (cached != null) {
            return cached.booleanValue();
        }
        Object result;
        try {
            Response response = client.newCall(new Request.Builder().url(INSTANCE.buildTrailerUrl(num.intValue())).head().build()).execute();
            boolean successful;
            try {
                // isSuccessful means a 2xx status, so a 404, for example, caches false.
                successful = response.isSuccessful();
            } catch (Throwable error) {
                // The response is closed whether reading its status succeeds or throws.
                kotlin.io.CloseableKt.closeFinally(response, error);
                throw error;
            }
            kotlin.io.CloseableKt.closeFinally(response, null);
            result = successful;
        } catch (Throwable error) {
            // Timeouts and network errors end up here and count as no trailer. That false is
            // cached, so the id is not tried again.
            result = ResultKt.createFailure(error);
        }
        Boolean exists = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        cache.put(num, exists);
        return exists.booleanValue();
    }

    public final String buildTrailerUrl(int id) {
        // The id becomes the file name, so 42 ends the URL with 42.mp4.
        return "https://trailer.media.example/trailer/" + id + ".mp4";
    }
}
