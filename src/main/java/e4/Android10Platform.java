/*
 * Supplies OkHttp's platform hooks for Android: building a certificate chain cleaner, setting TLS
 * extensions on a socket, reading the negotiated application protocol, and checking cleartext
 * permission per host. The constructor builds an ordered list of socket adapters once, keeping
 * only those that report support. TLS setup and protocol lookup both hand the socket to the first
 * adapter that claims it, and do nothing or return null if none does. Cleartext permission comes
 * from Android's NetworkSecurityPolicy.
 */
package e4;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * isSupported is true only when Platform.Companion.isAndroid() holds and the device runs API level 29 or higher.
 * Companion.buildIfSupported() returns null otherwise, so callers must handle a missing instance.
 */
public final class Android10Platform extends Platform {
    public static final Companion Companion = new Companion(null);
    /**
     * Computed once, when the class is initialized.
     */
    private static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    private final List socketAdapters;

    public Android10Platform() {
        // Order matters: configureTlsExtensions and getSelectedProtocol both use the first adapter
        // whose matchesSocket(sslSocket) returns true, so earlier candidates take precedence.
        Iterable candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        // Keep only the socket adapters supported on this device
        ArrayList supported = new ArrayList<>();
        for (Object candidate : candidates) {
            if (((SocketAdapter) candidate).isSupported()) {
                supported.add(candidate);
            }
        }
        // The list is fixed after construction; it may be empty if no adapter reports support.
        socketAdapters = supported;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Platform buildIfSupported() {
            if (isSupported()) {
                return new Android10Platform();
            }
            return null;
        }

        public final boolean isSupported() {
            return Android10Platform.isSupported();
        }
    }

    public static final boolean isSupported() {
        return isSupported;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // The superclass result is used only when buildIfSupported returns null.
        return cleaner == null ? super.buildCertificateChainCleaner(trustManager) : cleaner;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Object match;
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // Linear scan for the first adapter that matches the socket. match is reset on each pass,
        // so running out of adapters leaves it null.
        Iterator it = this.socketAdapters.iterator();
        while (true) {
            match = null;
            if (!it.hasNext()) {
                break;
            }
            Object obj = it.next();
            if (((SocketAdapter) obj).matchesSocket(sslSocket)) {
                match = obj;
                break;
            }
        }
        SocketAdapter adapter = (SocketAdapter) match;
        if (adapter != null) {
            // With no matching adapter the socket is left unconfigured and no exception is thrown.
            adapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Iterator it = this.socketAdapters.iterator();
        Object match;
        while (true) {
            // Same first-match search as configureTlsExtensions.
            match = null;
            if (it.hasNext()) {
                match = it.next();
                if (((SocketAdapter) match).matchesSocket(sslSocket)) {
                    break;
                }
            } else {
                break;
            }
        }
        SocketAdapter adapter = (SocketAdapter) match;
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // Null when no adapter claims the socket.
        return null;
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // The answer follows the app's network security configuration for that host name.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
