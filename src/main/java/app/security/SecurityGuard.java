/*
 * Checks, once at startup and then every few seconds on a background thread, that the process
 * shows no debugger or instrumentation markers. It also checks that the app's signing certificate
 * matches a lazily supplied SHA-256 hash, and ends the process if either check fails. A downloaded
 * APK can be checked against a file hash or against that same certificate hash. Certificate bytes
 * come from the package manager and are hashed by sha256Hex into lowercase hex, then compared with
 * the expected hash ignoring case. Failed reads are turned into null or false instead of being
 * thrown.
 */
package app.security;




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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;



/**
 * Guarda de execução: detecção de ambiente adulterado + autenticidade de APKs.
 */
public final class SecurityGuard {
    /**
     * The single shared instance; the static methods and the watchdog thread call through it.
     */
    public static final SecurityGuard INSTANCE = new SecurityGuard();

    private SecurityGuard() {}

    /**
     * SHA-256 do certificado de assinatura esperado.
     */
    private static final Lazy expectedCertHash = LazyKt.lazy(ExpectedHashSupplier.INSTANCE);

    // =========================================================
    // VERIFICAÇÃO DE SIGNATURE
    // =========================================================

    @SuppressWarnings("deprecation")
    private byte[] getApkSignature(Context context, String filePath) {
        // Reads signers from an APK file on disk rather than from an installed package. It returns
        // the raw bytes of the first signer only, or null when the archive cannot be parsed or
        // lists no signer.
        PackageManager pm = context.getPackageManager();

        // API 28 and up report signers through SigningInfo; older releases report them only
        // through the signatures array requested with GET_SIGNATURES.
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
            Signature first = (Signature) ArraysKt.firstOrNull(apkContentsSigners);
            return first == null ? null : first.toByteArray();
        } else {
            PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (pi == null || pi.signatures == null) {
                return null;
            }
            Signature first = (Signature) ArraysKt.firstOrNull(pi.signatures);
            return first == null ? null : first.toByteArray();
        }
    }

    // =========================================================
    // FILTROS DE AMBIENTE HOSTIL
    // =========================================================

    private void killProcess() {
        // Kills this process by its own pid, then calls System.exit with status 10 as a second
        // step; the throw is reached only if both calls return.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    private String getExpectedCertHash() {
        // The first call runs the lazy supplier, and later calls reuse the hash string it
        // produced.
        return (String) expectedCertHash.getValue();
    }

    /**
     * Procura sinais do Frida nos mapeamentos de memória e nos nomes das threads do processo.
     */
    private boolean isHookingDetected() {
        // Each of the two scans stores either its Boolean result or the Throwable it hit in one
        // Object. A Throwable is read as false, so a proc file that cannot be read counts as
        // nothing found.
        Object inMaps;
        try {
            File mapsFile = new File("/proc/self/maps");
            Charset charset = Charsets.UTF_8;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(mapsFile), charset));
            boolean found = false;
            try {
                for (Iterator iterator = TextStreamsKt.lineSequence(bufferedReader).iterator(); iterator.hasNext();) {
                    // Each memory-map line is lowercased with Locale.ROOT so that the substring
                    // test ignores case without any locale-specific letter mapping.
                    String lower = ((String) iterator.next()).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                    if (StringsKt.contains(lower, "frida", false) || StringsKt.contains(lower, "gum-js-loop", false)) {
                        found = true;
                        break;
                    }
                }
            } catch (Throwable th) {
                // closeFinally closes the reader while keeping the original throwable, which is
                // then rethrown to the outer catch and becomes a false result.
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            inMaps = found;
        } catch (Throwable th) {
            inMaps = th;
        }
        if (((Boolean) (inMaps instanceof Throwable ? Boolean.FALSE : inMaps)).booleanValue()) {
            return true;
        }
        Object folder;
        try {
            boolean found = false;
            // Each entry under /proc/self/task is one thread of this process, and its comm file
            // holds that thread's name. listFiles returns null when the directory cannot be
            // listed, and then the scan is skipped.
            File[] listFiles = new File("/proc/self/task").listFiles();
            if (listFiles != null) {
                Intrinsics.checkNotNull(listFiles);
                for (File file : listFiles) {
                    Object name;
                    try {
                        File commFile = new File(file, "comm");
                        name = StringsKt.trim(FilesKt.readText(commFile, Charsets.UTF_8)).toString();
                    } catch (Throwable th) {
                        name = th;
                    }
                    // A thread whose name cannot be read is treated as having an empty name, so
                    // the loop moves on to the next thread instead of aborting.
                    if (name instanceof Throwable) {
                        name = "";
                    }
                    String threadName = (String) name;
                    // Thread names must match exactly, unlike the substring test used on the map
                    // lines.
                    if (Intrinsics.areEqual(threadName, "gum-js-loop") || Intrinsics.areEqual(threadName, "pool-frida")) {
                        found = true;
                        break;
                    }
                }
            }
            folder = found;
        } catch (Throwable th) {
            folder = th;
        }
        return ((Boolean) (folder instanceof Throwable ? Boolean.FALSE : folder)).booleanValue();
    }

    /**
     * Returns the SHA-256 hex of the installed package's first signer, or null when no signer is
     * found. Looking up the app's own package can throw NameNotFoundException.
     */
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
            Signature first = (Signature) ArraysKt.firstOrNull(apkContentsSigners);
            return first == null ? null : sha256Hex(first.toByteArray());
        } else {
            // Before API 28, the certificate is read back from the installed APK file at sourceDir
            // through getApkSignature.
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
            Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
            // The hex pairs are joined with no separator, prefix or postfix, and a limit of -1
            // means no truncation, so a 32-byte digest gives a 64-character lowercase string.
            return ArraysKt.joinToString(hash, "", "", "", -1, "...", HexByteFormatter.INSTANCE);
        } catch (Throwable th) {
            // Any failure, including a missing SHA-256 provider, is rethrown unchanged without a
            // checked throws clause.
            throw sneakyThrow(th);
        }
    }

    // Relança a exceção sem declará-la na assinatura do método.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th) to end a branch.
        throw (T) thrown;
    }

    private void startWatchdog(Context context) {
        // Capturing the application context keeps this endless thread from holding a shorter-lived
        // context such as an Activity.
        Context appContext = context.getApplicationContext();
        Thread thread = new Thread(() -> watchdogLoop(appContext));

        // As a daemon, this endless thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.setName("sg-watch");
        thread.start();
    }

    private static final void watchdogLoop(Context context) {
        // Runs until the process ends. About every four seconds it repeats the marker scan and
        // then the certificate comparison, and it kills the process on a marker hit or on a hash
        // mismatch.
        while (true) {
            try {
                Thread.sleep(4000L);
            } catch (Throwable th) {
                // An interrupted sleep only brings the next check forward.
            }
            SecurityGuard securityGuard = INSTANCE;
            if (securityGuard.isHookingDetected()) {
                securityGuard.killProcess();
            }
            Object obj;
            try {
                Intrinsics.checkNotNull(context);
                obj = securityGuard.getInstalledCertHash(context);
            } catch (Throwable th) {
                obj = th;
            }
            // A failed or null certificate read skips the comparison for this round, so only a
            // readable hash that differs ends the process.
            if (obj instanceof Throwable) {
                obj = null;
            }
            String installedHash = (String) obj;
            if (installedHash != null) {
                String expectedHash = securityGuard.getExpectedCertHash();
                // The comparison ignores case, so an expected hash written in uppercase still
                // matches the lowercase output of sha256Hex.
                if (!StringsKt.equals(installedHash, expectedHash, true)) {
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
        // The checks run in this order: debuggable flag or attached debugger, then markers, then
        // the certificate. The watchdog starts before the certificate check, so it is already
        // running when that check passes.
        Intrinsics.checkNotNullParameter(context, "context");
        Context appContext = context.getApplicationContext();

        // FLAG_DEBUGGABLE is set in the ApplicationInfo of a debuggable build, so any such build
        // ends here at startup.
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
    public static final boolean isSignatureValid(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String installedHash;
        Object obj;
        try {
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            obj = INSTANCE.getInstalledCertHash(appContext);
        } catch (Throwable th) {
            obj = th;
        }
        // A thrown lookup failure becomes null here, just like a missing signer, and both reach
        // the true branch below.
        if (obj instanceof Throwable) {
            obj = null;
        }
        installedHash = (String) obj;
        if (installedHash == null) {
            return true;
        }
        return StringsKt.equals(installedHash, INSTANCE.getExpectedCertHash(), true);
    }

    /**
     * Valida um APK que acabou de ser baixado.
     */
    public final boolean verifyDownloadedApk(Context context, File apk, String expectedSha256) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apk, "apk");
        // A missing file is rejected before any hashing is done.
        if (!apk.exists()) {
            Log.w("SecurityGuard", "verifyDownloadedApk: arquivo não existe (" + apk.getAbsolutePath() + ")");
            return false;
        }

        // -- CAMINHO 1: hash esperado disponível, compara com o SHA-256 do arquivo --
        if (expectedSha256 != null && !StringsKt.isBlank(expectedSha256)) {
            String actualHash;
            Object obj;
            try {
                // The whole APK is read into memory before it is hashed. A failed read or digest
                // leaves actualHash null, which makes ok false.
                byte[] apkBytes = FilesKt.readBytes(apk);
                obj = sha256Hex(apkBytes);
            } catch (Throwable th) {
                obj = th;
            }
            if (obj instanceof Throwable) {
                obj = null;
            }
            actualHash = (String) obj;
            // The supplied value is trimmed and compared ignoring case, so surrounding whitespace
            // or uppercase hex in it still matches the lowercase digest.
            boolean ok = actualHash != null && StringsKt.equals(actualHash, StringsKt.trim(expectedSha256).toString(), true);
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
            // Without a usable file hash, the downloaded archive's first signer is hashed and
            // compared with the same expected certificate hash that the installed app uses.
            String absolutePath = apk.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            obj2 = getApkSignature(context, absolutePath);
        } catch (Throwable th) {
            obj2 = th;
        }
        if (obj2 instanceof Throwable) {
            obj2 = null;
        }
        // A parse failure, whether thrown or returned as null, leaves signature null, and the
        // method then rejects the file below.
        signature = (byte[]) obj2;
        if (signature != null) {
            String signatureHash = sha256Hex(signature);
            if (StringsKt.equals(signatureHash, getExpectedCertHash(), true)) {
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
