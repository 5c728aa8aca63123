package e4;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import f4.k_2;
import f4.l_2;
import f4.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import s3.o;

/**
 * f is true only when j_2.a.h() holds and the device runs API level 29 or higher. a_3.a() returns
 * null otherwise, so callers must handle a missing instance.
 */
public final class a_2 extends j_2 {
    public static final a_3 e = new a_3(null);
    private static final boolean f = j_2.a.h() && Build.VERSION.SDK_INT >= 29;
    private final List d;

    public a_2() {
        // Order matters: e and g both use the first adapter whose a(sslSocket) returns true, so
        // earlier candidates take precedence over later ones.
        Iterable candidates = o.m(new m_2[]{f4.c_2.a.a(), new l_2(f4.h_2.f.d()), new l_2(k_2.a.a()), new l_2(f4.i_2.a.a())});
        // Keep only the socket adapters supported on this device
        ArrayList supported = new ArrayList<>();
        for (Object candidate : candidates) {
            if (((m_2) candidate).c()) {
                supported.add(candidate);
            }
        }
        d = supported;
    }

    public static final class a_3 {
        private a_3() {
        }

        public a_3(E3.g_2 marker) {
            this();
        }

        public final j_2 a() {
            if (b()) {
                return new a_2();
            }
            return null;
        }

        public final boolean b() {
            return a_2.p();
        }
    }

    public static final boolean p() {
        return f;
    }

    @Override
    public h4.c_2 c(X509TrustManager trustManager) {
        E3.k_2.e(trustManager, "trustManager");
        h4.c_2 cleaner = f4.d_2.d.a(trustManager);
        // The superclass result is used only when f4.d_2.d.a returns null.
        return cleaner == null ? super.c(trustManager) : cleaner;
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List protocols) {
        Object match;
        E3.k_2.e(sslSocket, "sslSocket");
        E3.k_2.e(protocols, "protocols");
        Iterator it = this.d.iterator();
        while (true) {
            match = null;
            if (!it.hasNext()) {
                break;
            }
            Object obj = it.next();
            if (((m_2) obj).a(sslSocket)) {
                match = obj;
                break;
            }
        }
        // If no adapter matches the socket, nothing is configured and no error is raised.
        m_2 adapter = (m_2) match;
        if (adapter != null) {
            adapter.d(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String g(SSLSocket sslSocket) {
        E3.k_2.e(sslSocket, "sslSocket");
        Iterator it = this.d.iterator();
        Object match;
        while (true) {
            match = null;
            if (it.hasNext()) {
                match = it.next();
                if (((m_2) match).a(sslSocket)) {
                    break;
                }
            } else {
                break;
            }
        }
        // If no adapter matches, the result is null, the same as when no protocol was negotiated.
        m_2 adapter = (m_2) match;
        if (adapter != null) {
            return adapter.b(sslSocket);
        }
        return null;
    }

    @Override
    public boolean i(String hostname) {
        E3.k_2.e(hostname, "hostname");
        // The answer comes from the platform network security policy for this host.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
