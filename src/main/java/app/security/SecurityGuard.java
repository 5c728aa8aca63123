package app.security;

import B3.b_2;
import B3.g_2;
import B3.n_2;

import E3.k_2;

import L3.d_2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Locale;

import r3.f_2;
import r3.m_2;
import r3.u_2;

import s3.i_2;

/**
 * Guarda de execução: detecção de ambiente adulterado + autenticidade de APKs.
 */
public final class SecurityGuard {
    public static final SecurityGuard INSTANCE = new SecurityGuard();

    private SecurityGuard() {}

    /**
     * SHA-256 do certificado de assinatura esperado.
     */
    private static final f_2 expectedCertHash = r3.g_2.a(ExpectedHashSupplier.INSTANCE);

    // =========================================================
    // VERIFICAÇÃO DE SIGNATURE
    // =========================================================

    @SuppressWarnings("deprecation")
    private byte[] getApkSignature(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();

        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = pi != null ? pi.signingInfo : null;
            if (signingInfo == null) {
                return null;
            }
            Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
            if (apkContentsSigners == null) {
                return null;
            }
            Signature first = (Signature) i_2.v(apkContentsSigners);
            return first == null ? null : first.toByteArray();
        } else {
            PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (pi == null || pi.signatures == null) {
                return null;
            }
            Signature first = (Signature) i_2.v(pi.signatures);
            return first == null ? null : first.toByteArray();
        }
    }

    // =========================================================
    // FILTROS DE AMBIENTE HOSTIL
    // =========================================================

    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    private String getExpectedCertHash() {
        return (String) expectedCertHash.getValue();
    }

    /**
     * Procura sinais do Frida nos mapeamentos de memória e nos nomes das threads do processo.
     */
    private boolean isHookingDetected() {
        Object inMaps;
        try {
            File mapsFile = new File("/proc/self/maps");
            Charset charset = d_2.b;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(mapsFile), charset));
            boolean found = false;
            try {
                for (Iterator iterator = n_2.c(bufferedReader).iterator(); iterator.hasNext();) {
                    String lower = ((String) iterator.next()).toLowerCase(Locale.ROOT);
                    k_2.d(lower, "toLowerCase(...)");
                    if (L3.m_2.D(lower, "frida", false, 2, null) || L3.m_2.D(lower, "gum-js-loop", false, 2, null)) {
                        found = true;
                        break;
                    }
                }
            } catch (Throwable th) {
                b_2.a(bufferedReader, th);
                throw th;
            }
            b_2.a(bufferedReader, null);
            inMaps = m_2.b(found);
        } catch (Throwable th) {
            inMaps = m_2.b(r3.n_2.a(th));
        }
        if (((Boolean) (m_2.f(inMaps) ? Boolean.FALSE : inMaps)).booleanValue()) {
            return true;
        }
        Object folder;
        try {
            boolean found = false;
            File[] listFiles = new File("/proc/self/task").listFiles();
            if (listFiles != null) {
                k_2.b(listFiles);
                for (File file : listFiles) {
                    Object name;
                    try {
                        File commFile = new File(file, "comm");
                        name = m_2.b(L3.m_2.F0(g_2.e(commFile, null, 1, null)).toString());
                    } catch (Throwable th) {
                        name = m_2.b(r3.n_2.a(th));
                    }
                    if (m_2.f(name)) {
                        name = "";
                    }
                    String threadName = (String) name;
                    if (k_2.a(threadName, "gum-js-loop") || k_2.a(threadName, "pool-frida")) {
                        found = true;
                        break;
                    }
                }
            }
            folder = m_2.b(found);
        } catch (Throwable th) {
            folder = m_2.b(r3.n_2.a(th));
        }
        return ((Boolean) (m_2.f(folder) ? Boolean.FALSE : folder)).booleanValue();
    }

    private String getInstalledCertHash(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();

        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = pi.signingInfo;
            if (signingInfo == null) {
                return null;
            }
            Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
            if (apkContentsSigners == null) {
                return null;
            }
            Signature first = (Signature) i_2.v(apkContentsSigners);
            return first == null ? null : sha256Hex(first.toByteArray());
        } else {
            String sourceDir = context.getApplicationInfo().sourceDir;
            if (sourceDir == null) {
                return null;
            }
            byte[] sig = getApkSignature(context, sourceDir);
            return sig == null ? null : sha256Hex(sig);
        }
    }

    private String sha256Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(bytes);
            k_2.d(hash, "digest(...)");
            return i_2.F(hash, "", null, null, 0, null, HexByteFormatter.INSTANCE, 30, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Relança a exceção sem declará-la na assinatura do método.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void startWatchdog(Context context) {
        Context appContext = context.getApplicationContext();
        Thread thread = new Thread(() -> watchdogLoop(appContext));

        thread.setDaemon(true);
        thread.setName("sg-watch");
        thread.start();
    }

    private static final void watchdogLoop(Context context) {
        while (true) {
            try {
                Thread.sleep(4000L);
                m_2.b(u_2.a);
            } catch (Throwable th) {
                m_2.b(r3.n_2.a(th));
            }
            SecurityGuard securityGuard = INSTANCE;
            if (securityGuard.isHookingDetected()) {
                securityGuard.killProcess();
            }
            Object obj;
            try {
                k_2.b(context);
                obj = m_2.b(securityGuard.getInstalledCertHash(context));
            } catch (Throwable th) {
                obj = m_2.b(r3.n_2.a(th));
            }
            if (m_2.f(obj)) {
                obj = null;
            }
            String installedHash = (String) obj;
            if (installedHash != null) {
                String expectedHash = securityGuard.getExpectedCertHash();
                if (!L3.m_2.n(installedHash, expectedHash, true)) {
                    securityGuard.killProcess();
                }
            }
        }
    }

    // =========================================================
    // API PÚBLICA
    // =========================================================

    /**
     * Encerra o processo se o app for depurável, houver depurador ou hooking, ou se a
     * assinatura não corresponder; caso contrário inicia o watchdog.
     */
    public final void verifyEnvironment(Context context) {
        k_2.e(context, "context");
        Context appContext = context.getApplicationContext();

        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Debug.isDebuggerConnected()) {
            killProcess();
            return;
        }

        if (isHookingDetected()) {
            killProcess();
            return;
        }

        startWatchdog(appContext);

        if (!isSignatureValid(appContext)) {
            killProcess();
        }
    }

    /**
     * Retorna true quando a assinatura corresponde ou não pôde ser lida.
     */
    public final boolean isSignatureValid(Context context) {
        k_2.e(context, "context");
        String installedHash;
        Object obj;
        try {
            Context appContext = context.getApplicationContext();
            k_2.d(appContext, "getApplicationContext(...)");
            obj = m_2.b(getInstalledCertHash(appContext));
        } catch (Throwable th) {
            obj = m_2.b(r3.n_2.a(th));
        }
        if (m_2.f(obj)) {
            obj = null;
        }
        installedHash = (String) obj;
        if (installedHash == null) {
            return true;
        }
        return L3.m_2.n(installedHash, getExpectedCertHash(), true);
    }

    /**
     * Valida um APK que acabou de ser baixado.
     */
    public final boolean verifyDownloadedApk(Context context, File apk, String expectedSha256) {
        k_2.e(context, "context");
        k_2.e(apk, "apk");
        if (!apk.exists()) {
            Log.w("SecurityGuard", "verifyDownloadedApk: arquivo não existe (" + apk.getAbsolutePath() + ")");
            return false;
        }

        // -- CAMINHO 1: hash esperado disponível, compara com o SHA-256 do arquivo --
        if (expectedSha256 != null && !L3.m_2.o(expectedSha256)) {
            String actualHash;
            Object obj;
            try {
                byte[] apkBytes = g_2.c(apk);
                obj = m_2.b(sha256Hex(apkBytes));
            } catch (Throwable th) {
                obj = m_2.b(r3.n_2.a(th));
            }
            if (m_2.f(obj)) {
                obj = null;
            }
            actualHash = (String) obj;
            boolean ok = actualHash != null && L3.m_2.n(actualHash, L3.m_2.F0(expectedSha256).toString(), true);
            if (ok) {
                Log.i("SecurityGuard", "verifyDownloadedApk (hash): ok");
            } else {
                Log.w("SecurityGuard", "verifyDownloadedApk (hash) FALHOU: esperado=" + expectedSha256 + " real=" + actualHash);
            }
            return ok;
        }

        // -- CAMINHO 2: sem hash, extrai cert do APK baixado e compara com o nosso --
        byte[] signature;
        Object obj2;
        try {
            String absolutePath = apk.getAbsolutePath();
            k_2.d(absolutePath, "getAbsolutePath(...)");
            obj2 = m_2.b(getApkSignature(context, absolutePath));
        } catch (Throwable th) {
            obj2 = m_2.b(r3.n_2.a(th));
        }
        if (m_2.f(obj2)) {
            obj2 = null;
        }
        signature = (byte[]) obj2;
        if (signature != null) {
            String signatureHash = sha256Hex(signature);
            if (L3.m_2.n(signatureHash, getExpectedCertHash(), true)) {
                Log.i("SecurityGuard", "verifyDownloadedApk (assinatura): ok");
                return true;
            }
            Log.w("SecurityGuard", "verifyDownloadedApk (assinatura) FALHOU: cert não bate com o nosso");
            return false;
        }
        // Não conseguiu extrair a assinatura do arquivo baixado — rejeita por segurança.
        Log.w("SecurityGuard", "verifyDownloadedApk (assinatura) FALHOU: não conseguiu ler o cert do APK baixado (comum no Android 9/API 28 sem hash de fallback — ver comentário do método)");
        return false;
    }
}
