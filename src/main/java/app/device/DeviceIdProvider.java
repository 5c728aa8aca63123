/*
 * Produces a stable per-device ID by hashing the first raw identifier it can find and caching the
 * result. getDeviceId returns any ID already stored in SharedPreferences. Otherwise
 * resolveDeviceIdSource tries the readers in priority order, sha256Hex hashes the winner, and the
 * first 24 uppercase hex characters are stored together with the source name. Each reader turns a
 * thrown failure or a blank value into null so the next source is tried, and the random UUID
 * fallback guarantees that resolution ends with a value.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Deriva um `device_id` estável (24 caracteres hex de um SHA-256) por dispositivo.
 *
 * Ordem de prioridade da origem do identificador:
 *  1. Widevine/MediaDrm (deviceUniqueId)
 *  2. Google Services Framework (gsf ANDROID_ID)
 *  3. ANDROID_ID do SSAID
 *  4. UUID aleatório (último recurso)
 *
 * O valor resultante é persistido em SharedPreferences para manter-se
 * estável entre reinicializações.
 */
public final class DeviceIdProvider {
    private static final String PREFS_NAME = "device_id_prefs";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_SOURCE = "device_id_source";

    private static final UUID WIDEVINE_UUID =
            new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     * Holds the source name reported by the most recent getDeviceId call, or the stored or default
     * "cache" value on a cache hit; it stays "?" until the first call.
     */
    private static volatile String deviceIdSource = "?";

    public static final DeviceIdProvider instance = new DeviceIdProvider();

    private DeviceIdProvider() {
    }

    public static final String getDeviceId(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DEVICE_ID, null);
        // A stored ID short-circuits resolution, so the ID stays fixed across restarts even if a
        // higher-priority source becomes readable later.
        if (stored != null) {
            String cachedSource = prefs.getString(KEY_DEVICE_SOURCE, "cache");
            deviceIdSource = cachedSource != null ? cachedSource : "cache";
            return stored;
        }

        Pair source = instance.resolveDeviceIdSource(context);
        String rawId = (String) source.getFirst();
        String sourceName = (String) source.getSecond();
        // SHA-256 yields 64 lowercase hex characters; uppercasing and then taking 24 keeps 96
        // bits, so a digest starting "3f9a" gives an ID starting "3F9A".
        String upper = instance.sha256Hex(rawId).toUpperCase(Locale.ROOT);
        // Mantém apenas os primeiros 24 caracteres do hash.
        String deviceId = StringsKt.take(upper, 24);

        deviceIdSource = sourceName;
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // later call in this process sees the stored ID.
        prefs.edit()
                .putString(KEY_DEVICE_ID, deviceId)
                .putString(KEY_DEVICE_SOURCE, sourceName)
                .apply();
        Log.i("DeviceIdProvider", "device_id derivado de: " + sourceName + " -> " + deviceId);
        return deviceId;
    }

    /**
     * The first non-null reader wins and later readers are not called. The UUID fallback is
     * random, so it stays stable only through the stored copy.
     */
    private final Pair resolveDeviceIdSource(Context context) {
        String widevine = readWidevineId();
        if (widevine != null) {
            return TuplesKt.to(widevine, "widevine");
        }

        String gsf = readGsfId(context);
        if (gsf != null) {
            return TuplesKt.to(gsf, "gsf");
        }

        String androidId = readAndroidId(context);
        if (androidId != null) {
            return TuplesKt.to(androidId, "android_id");
        }

        String uuid = UUID.randomUUID().toString();
        return TuplesKt.to(uuid, "uuid");
    }

    private final String readAndroidId(Context context) {
        String ssaid = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        // Null, blank and one fixed literal value all count as unavailable, which lets the random
        // UUID fallback take over.
        if (ssaid != null
                && !StringsKt.isBlank(ssaid)
                && !Intrinsics.areEqual(ssaid, "9774d56d682e549c")) {
            return ssaid;
        }
        return null;
    }

    private final String readGsfId(Context context) {
        Object result;
        try {
            Uri uri = Uri.parse("content://com.google.android.gsf.gservices");
            // Passes "android_id" as the selection argument; the code then reads the value as a
            // decimal string from column 1 of the first row.
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"android_id"}, null);
            String gsfId = null;
            if (cursor != null) {
                Throwable failure = null;
                try {
                    if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                        String value = cursor.getString(1);
                        if (value != null && !StringsKt.isBlank(value) && !Intrinsics.areEqual(value, "null")) {
                            // Converts the decimal value to lowercase hex, so "1234" becomes "4d2"
                            // and "-1" becomes "ffffffffffffffff". A non-numeric value throws, and
                            // the outer catch turns that into null.
                            gsfId = Long.toHexString(Long.parseLong(value));
                        }
                    }
                } catch (Throwable th) {
                    failure = th;
                    // Recording the failure before rethrowing lets closeFinally close the cursor
                    // without losing the original exception.
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, failure);
                }
            }
            result = gsfId;
        } catch (Throwable th) {
            result = th;
        }
        return (String) (result instanceof Throwable ? null : result);
    }

    private final String readWidevineId() {
        Object result;
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            String uniqueIdHex;
            try {
                // Joins the bytes into lowercase hex with no separator and no length limit, so
                // {10, -1} gives "0aff". A null or empty array yields null.
                byte[] uniqueId = drm.getPropertyByteArray("deviceUniqueId");
                uniqueIdHex = uniqueId != null && uniqueId.length != 0
                        ? ArraysKt.joinToString(uniqueId, "", "", "", -1, "...", ByteHexLowerMapper.instance)
                        : null;
            } finally {
                // The release call sits in finally, so the MediaDrm is freed even when the
                // property read throws.
                if (Build.VERSION.SDK_INT >= 28) {
                    drm.release();
                } else {
                    drm.release();
                }
            }
            result = uniqueIdHex;
        } catch (Throwable th) {
            result = th;
        }
        String value = (String) (result instanceof Throwable ? null : result);
        return (value == null || StringsKt.isBlank(value)) ? null : value;
    }

    private final String sha256Hex(String input) {
        try {
            byte[] encoded = MessageDigest.getInstance("SHA-256")
                    .digest(input.getBytes(Charsets.UTF_8));
            return ArraysKt.joinToString(encoded, "", "", "", -1, "...", ByteHexLowerMapper.instance);
        } catch (Throwable thrown) {
            // MessageDigest.getInstance declares a checked exception, which sneakyThrow rethrows
            // unchanged. The throw keyword only satisfies flow analysis, because sneakyThrow never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    // Relança a exceção verificada sem precisar declará-la.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as it is.
        throw (T) thrown;
    }
}
