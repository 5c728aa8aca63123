/*
 * Builds the DeviceInfo snapshot that DeviceInfoProvider caches lazily. It takes the MAC address
 * and Widevine security level from the provider and the model and manufacturer from Build, turning
 * blank values into null. The OS string it builds is never null.
 */
package app.device;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class DeviceInfoFactory extends Lambda implements Function0 {
    public static final DeviceInfoFactory instance = new DeviceInfoFactory();

    DeviceInfoFactory() {
        super(0);
    }

    @Override
    public final DeviceInfo invoke() {
        DeviceInfoProvider provider = DeviceInfoProvider.instance;
        String macAddress = DeviceInfoProvider.getMacAddress(provider);
        String widevineLevel = DeviceInfoProvider.getWidevineLevel(provider);
        String model = Build.MODEL;
        String modelOrNull = model != null && !StringsKt.isBlank(model) ? model : null;
        String manufacturer = Build.MANUFACTURER;
        String manufacturerOrNull = manufacturer != null && !StringsKt.isBlank(manufacturer) ? manufacturer : null;
        // The security level string fills the widevineId slot, and the app version is a fixed
        // literal.
        return new DeviceInfo(macAddress, widevineLevel, modelOrNull, manufacturerOrNull, "Android " + Build.VERSION.RELEASE, "0.9.21");
    }
}
