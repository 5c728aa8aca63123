/*
 * Predicate for readMacAddress's interface sequence that keeps only interfaces named exactly eth0
 * or wlan0, matching the /sys files tried first. Names are compared case-sensitively, so "ETH0" is
 * rejected.
 */
package app.device;

import java.net.NetworkInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PreferredInterfaceFilter extends Lambda implements Function1 {
    public static final PreferredInterfaceFilter instance = new PreferredInterfaceFilter();

    PreferredInterfaceFilter() {
        super(1);
    }

    public final Boolean isPreferredInterface(NetworkInterface networkInterface) {
        return Boolean.valueOf(Intrinsics.areEqual(networkInterface.getName(), "eth0") || Intrinsics.areEqual(networkInterface.getName(), "wlan0"));
    }

    @Override
    public Object invoke(Object obj) {
        return isPreferredInterface((NetworkInterface) obj);
    }
}
