/*
 * Lets OkHttp use ALPN on JSSE sockets that expose the application-protocol methods added to
 * SSLSocket and SSLParameters in Java 9. Support is decided once in a static initializer, and
 * buildIfSupported returns null when it is false. Protocols to offer are written through
 * SSLParameters, and the negotiated one is read back, with empty or unavailable answers turned
 * into null.
 */
package e4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.internal.platform.Platform;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public class Jdk9Platform extends Platform {
    public static final Companion Companion = new Companion(null);
    private static final boolean isSupported;

    // Supported on Java 9+, or when SSLSocket offers getApplicationProtocol
    static {
        boolean supported = false;
        String property = System.getProperty("java.specification.version");
        // "11" parses to 11, which is at least 9, so support is true. "1.8" does not parse as an
        // int and falls through to the reflective probe.
        Integer version = property != null ? StringsKt.toIntOrNull(property) : null;
        if (version != null) {
            if (version.intValue() >= 9) {
                supported = true;
            }
            isSupported = supported;
        } else {
            try {
                // The method's presence alone decides support. NoSuchMethodException leaves
                // supported false.
                SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]);
                supported = true;
            } catch (NoSuchMethodException ignored) {
            }
            isSupported = supported;
        }
    }

    public static final boolean isSupported() {
        return isSupported;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Jdk9Platform buildIfSupported() {
            if (isSupported()) {
                return new Jdk9Platform();
            }
            return null;
        }

        public final boolean isSupported() {
            return Jdk9Platform.isSupported();
        }
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // getSSLParameters returns a copy. The edited parameters must be written back with
        // setSSLParameters, or the protocol list has no effect.
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        // Converts the protocol list to the name strings written into SSLParameters.
        List encodedProtocols = Platform.Companion.alpnProtocolNames(protocols);
        sslParameters.setApplicationProtocols((String[]) encodedProtocols.toArray(new String[0]));
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        String protocol = null;
        try {
            // Null means the protocol is not yet known and "" means no application protocol was
            // negotiated; both give null. Socket implementations without this support throw
            // UnsupportedOperationException, which also gives null.
            String applicationProtocol = sslSocket.getApplicationProtocol();
            if (applicationProtocol != null) {
                if (!Intrinsics.areEqual(applicationProtocol, "")) {
                    protocol = applicationProtocol;
                } else {
                    protocol = null;
                }
            }
        } catch (UnsupportedOperationException ignored) {
        }
        return protocol;
    }
}
