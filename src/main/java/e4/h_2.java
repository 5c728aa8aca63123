package e4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.internal.platform.Platform;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public class h_2 extends Platform {
    public static final h_2.a_2 d = new h_2.a_2(null);
    private static final boolean e;

    // Supported on Java 9+, or when SSLSocket offers getApplicationProtocol
    static {
        // A parsed version decides the result on its own: below 9 gives false without any probe.
        // The probe by reflection runs only when version is null.
        boolean supported = false;
        String property = System.getProperty("java.specification.version");
        Integer version = property != null ? StringsKt.toIntOrNull(property) : null;
        if (version != null) {
            if (version.intValue() >= 9) {
                supported = true;
            }
            e = supported;
        } else {
            try {
                // The lookup succeeds only if SSLSocket declares getApplicationProtocol.
                // NoSuchMethodException leaves the result false.
                SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]);
                supported = true;
            } catch (NoSuchMethodException ignored) {
            }
            e = supported;
        }
    }

    public static final boolean p() {
        return e;
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        public final h_2 a() {
            if (b()) {
                return new h_2();
            }
            return null;
        }

        public final boolean b() {
            return h_2.p();
        }
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        List encodedProtocols = Platform.Companion.alpnProtocolNames(protocols);
        sslParameters.setApplicationProtocols((String[]) encodedProtocols.toArray(new String[0]));
        // getSSLParameters returns a copy, so the protocols take effect only once the parameters
        // are set back on the socket.
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        String protocol = null;
        try {
            // An empty string means no application protocol was negotiated, and it is returned as
            // null. Socket implementations without this support throw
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
