/*
 * Gathers device details lazily and caches one DeviceInfo for the process. The first getInfo call
 * triggers the Lazy, which runs DeviceInfoFactory, and that factory calls back into getMacAddress
 * and getWidevineLevel. The MAC address comes from readable /sys address files for eth0 and then
 * wlan0, or else from the same interfaces' hardware addresses through the filter, reader and
 * formatter function objects. The security level comes from a MediaDrm property, and each reader
 * catches its own failures and returns null.
 */
package app.device;

import android.media.MediaDrm;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Coleta informações do dispositivo de forma lazy e segura, sem jogar
 * exceção caso alguma propriedade não esteja disponível — nesse caso
 * o campo correspondente fica null.
 */
public final class DeviceInfoProvider {
    private static final String TAG = "DeviceInfoProvider";
    private static final String WIDEVINE_UUID = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";

    public static final DeviceInfoProvider instance = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    /**
     * The value comes from cachedInfo, which is produced by DeviceInfoFactory.invoke().
     */
    public static final DeviceInfo getInfo() {
        return (DeviceInfo) cachedInfo.getValue();
    }

    /**
     * LazyKt.lazy uses synchronized initialization by default, so the factory runs once even if
     * several threads call getInfo at the same time.
     */
    private static final Lazy cachedInfo = LazyKt.lazy(DeviceInfoFactory.instance);

    public static final String getMacAddress(DeviceInfoProvider provider) {
        return provider.readMacAddress();
    }

    public static final String getWidevineLevel(DeviceInfoProvider provider) {
        return provider.readWidevineSecurityLevel();
    }

    private final String readMacAddress() {
        // eth0 is tried before wlan0, so a wired address wins when both are valid.
        List<String> preferred = (List<String>) CollectionsKt.listOf(new String[]{"eth0", "wlan0"});
        for (String name : preferred) {
            String mac = readInterfaceMac(name);
            if (mac != null) {
                return mac;
            }
        }

        // Sem arquivo legível em /sys: procura nas interfaces de rede.
        Object result;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            ArrayList<NetworkInterface> list = Collections.list(interfaces);
            // Keeps only eth0 and wlan0, drops interfaces whose hardware address is null, and
            // formats the rest as uppercase colon hex. The sequence is lazy, so iteration stops at
            // the first valid address, and an exception from any interface ends the whole lookup
            // with null.
            Iterator iterator = SequencesKt.map(SequencesKt.mapNotNull(SequencesKt.filter(CollectionsKt.asSequence(list), PreferredInterfaceFilter.instance), HardwareAddressReader.instance), MacAddressFormatter.instance).iterator();
            String found = null;
            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                if (isValidMac(candidate)) {
                    found = candidate;
                    break;
                }
            }
            result = found;
        } catch (Throwable th) {
            result = th;
        }
        Throwable failure = result instanceof Throwable ? (Throwable) result : null;
        if (failure != null) {
            // The failure is logged at debug level only and then reported as null.
            Log.d(TAG, "MAC indisponível: " + failure);
        }
        return (String) (result instanceof Throwable ? null : result);
    }

    private final String readInterfaceMac(String name) {
        Object result;
        try {
            File file = new File("/sys/class/net/" + name + "/address");
            if (!file.canRead()) {
                file = null;
            }
            String mac = null;
            if (file != null) {
                String content = FilesKt.readText(file, Charsets.UTF_8);
                if (content != null) {
                    // File content such as "aa:bb:cc:dd:ee:ff\n" is trimmed and uppercased to
                    // "AA:BB:CC:DD:EE:FF" before validation.
                    String upper = StringsKt.trim(content).toString().toUpperCase(Locale.ROOT);
                    if (isValidMac(upper)) {
                        mac = upper;
                    }
                }
            }
            result = mac;
        } catch (Throwable th) {
            result = th;
        }
        return (String) (result instanceof Throwable ? null : result);
    }

    private final String readWidevineSecurityLevel() {
        Object result;
        try {
            MediaDrm drm = new MediaDrm(UUID.fromString(WIDEVINE_UUID));
            String securityLevel = drm.getPropertyString("securityLevel");
            if (Build.VERSION.SDK_INT >= 28) {
                drm.release();
            } else {
                drm.release();
            }
            // A blank level counts as unavailable, and any MediaDrm failure also yields null.
            result = securityLevel == null || StringsKt.isBlank(securityLevel) ? null : securityLevel;
        } catch (Throwable th) {
            result = th;
        }
        return (String) (result instanceof Throwable ? null : result);
    }

    private final boolean isValidMac(String value) {
        // Checks only the shape: the length must be 17, as in "AA:BB:CC:DD:EE:FF", and the
        // all-zero and 02:00:00:00:00:00 placeholders are rejected case-insensitively. Separators
        // and hex digits are not checked.
        if (value.length() != 17) {
            return false;
        }
        return !StringsKt.equals(value, "02:00:00:00:00:00", true)
                && !StringsKt.equals(value, "00:00:00:00:00:00", true);
    }

}
