/*
 * Repeats a request while the server answers with a short successful body that says "slow down".
 * Each throttled response is closed before the next call, and the pause before each retry grows by
 * 700 ms.
 */
package com.torverex.sports;

import android.util.Log;

import java.io.IOException;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class SlowDownRetryInterceptor
implements Interceptor {
    private static final Companion Companion = new Companion();
    @Deprecated
    public static final String TAG = "SportsApi";
    @Deprecated
    public static final int MAX_ATTEMPTS = 4;
    @Deprecated
    public static final long BACKOFF_MS = 700L;
    @Deprecated
    public static final long PEEK_BYTES = 120L;

    // A short successful body containing "slow down" means the panel is throttling us.
    private final boolean isSlowDown(Response response) {
        // Error responses are returned as they are and never retried.
        if (!response.isSuccessful()) {
            return false;
        }
        String body;
        try {
            // peekBody copies at most 120 bytes without consuming the body, so the caller still
            // receives the full response.
            body = response.peekBody(PEEK_BYTES).string();
        }
        catch (Throwable throwable) {
            body = null;
        }
        if (body == null) {
            return false;
        }
        // The match ignores case. A length under 120 means the whole body fit inside the peek, so
        // a long page that merely mentions the phrase is not treated as throttling.
        return body.length() < PEEK_BYTES && StringsKt.contains(body, "slow down", true);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        int attempt = 0;
        while (true) {
            Response response = chain.proceed(chain.request());
            // Attempts 0 to 3 give four calls in all, with waits of 700, 1400 and 2100 ms between
            // them; the fourth response is returned whatever it says.
            if (attempt >= 3 || !this.isSlowDown(response)) {
                return response;
            }
            response.close();
            attempt++;
            long wait = attempt * BACKOFF_MS;
            Log.w(TAG, "painel pediu 'slow down', tentando de novo em " + wait + "ms (tentativa " + attempt + ")");
            try {
                Thread.sleep(wait);
            }
            catch (InterruptedException e) {
                // Restores the interrupt flag and makes one last call, returning that response
                // without the slow-down check.
                Thread.currentThread().interrupt();
                return chain.proceed(chain.request());
            }
        }
    }

    private static final class Companion {
        private Companion() {
        }
    }

}
