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

/**
 * Coleta informações do dispositivo de forma lazy e segura, sem jogar
 * exceção caso alguma propriedade não esteja disponível — nesse caso
 * o campo correspondente fica null.
 */
public final class DeviceInfoProvider {
    private static final String TAG = "DeviceInfoProvider";
    /**
     * Parsed with UUID.fromString on every security-level read, inside the catch.
     */
    private static final String WIDEVINE_UUID = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";

    public static final DeviceInfoProvider instance = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    /**
     * The value comes from cachedInfo, which is produced by DeviceInfoFactory.a().
     */
    public final DeviceInfo getInfo() {
        return (DeviceInfo) cachedInfo.getValue();
    }

    private static final r3.f_2 cachedInfo = r3.g_2.a(DeviceInfoFactory.instance);

    /**
     * Static bridges that let DeviceInfoFactory reach the private readers.
     */
    public static final String getMacAddress(DeviceInfoProvider provider) {
        return provider.readMacAddress();
    }

    public static final String getWidevineLevel(DeviceInfoProvider provider) {
        return provider.readWidevineSecurityLevel();
    }

    /**
     * The /sys files for eth0 and then wlan0 are tried first. Interface enumeration runs only when
     * neither gives a valid MAC.
     */
    private final String readMacAddress() {
        List<String> preferred = (List<String>) s3.o.l(new String[]{"eth0", "wlan0"});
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
            // Keeps eth0/wlan0, reads their hardware addresses and formats them as colon-separated
            // uppercase hex. The first value that passes isValidMac wins.
            Iterator iterator = K3.l_2.q(K3.l_2.r(K3.l_2.j(s3.o.A(list), PreferredInterfaceFilter.instance), HardwareAddressReader.instance), MacAddressFormatter.instance).iterator();
            String found = null;
            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                if (isValidMac(candidate)) {
                    found = candidate;
                    break;
                }
            }
            result = r3.m_2.b(found);
        } catch (Throwable th) {
            result = r3.m_2.b(r3.n_2.a(th));
        }
        // Failures are only logged at debug level; the caller never sees an exception.
        Throwable failure = r3.m_2.d(result);
        if (failure != null) {
            Log.d(TAG, "MAC indisponível: " + failure);
        }
        return (String) (r3.m_2.f(result) ? null : result);
    }

    private final String readInterfaceMac(String name) {
        Object result;
        try {
            // The name goes straight into the path, so only fixed interface names are passed.
            File file = new File("/sys/class/net/" + name + "/address");
            if (!file.canRead()) {
                file = null;
            }
            String mac = null;
            if (file != null) {
                String content = B3.g_2.e(file, null, 1, null);
                if (content != null) {
                    // Uppercased to match the format MacAddressFormatter builds from hardware
                    // addresses.
                    String upper = L3.m_2.F0(content).toString().toUpperCase(Locale.ROOT);
                    if (isValidMac(upper)) {
                        mac = upper;
                    }
                }
            }
            result = r3.m_2.b(mac);
        } catch (Throwable th) {
            result = r3.m_2.b(r3.n_2.a(th));
        }
        return (String) (r3.m_2.f(result) ? null : result);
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
            result = r3.m_2.b(securityLevel == null || L3.m_2.o(securityLevel) ? null : securityLevel);
        } catch (Throwable th) {
            result = r3.m_2.b(r3.n_2.a(th));
        }
        return (String) (r3.m_2.f(result) ? null : result);
    }

    /**
     * Only length 17 is checked, e.g. "AA:BB:CC:DD:EE:FF". Six bytes from MacAddressFormatter
     * always give 17 characters. Two fixed addresses are rejected as well.
     */
    private final boolean isValidMac(String value) {
        if (value.length() != 17) {
            return false;
        }
        return !L3.m_2.n(value, "02:00:00:00:00:00", true)
                && !L3.m_2.n(value, "00:00:00:00:00:00", true);
    }

}
