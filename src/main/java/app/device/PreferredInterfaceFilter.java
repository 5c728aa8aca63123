package app.device;

import java.net.NetworkInterface;

/**
 * Keeps only interfaces named exactly eth0 or wlan0, the same names tried through /sys first. No
 * other interface ever supplies a MAC.
 */
final class PreferredInterfaceFilter extends E3.l_2 implements D3.l_2 {
    public static final PreferredInterfaceFilter instance = new PreferredInterfaceFilter();

    PreferredInterfaceFilter() {
        super(1);
    }

    public final Boolean isPreferredInterface(NetworkInterface networkInterface) {
        return Boolean.valueOf(E3.k_2.a(networkInterface.getName(), "eth0") || E3.k_2.a(networkInterface.getName(), "wlan0"));
    }

    @Override
    public Object invoke(Object obj) {
        return isPreferredInterface((NetworkInterface) obj);
    }
}
