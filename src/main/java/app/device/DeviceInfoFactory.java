package app.device;

import android.os.Build;

/**
 * Builds the DeviceInfo snapshot. A blank model or manufacturer becomes null, os is "Android "
 * plus the release string, and appVersion is fixed.
 */
final class DeviceInfoFactory extends E3.l_2 implements D3.a_2 {
    public static final DeviceInfoFactory instance = new DeviceInfoFactory();

    DeviceInfoFactory() {
        super(0);
    }

    @Override
    public final DeviceInfo a() {
        DeviceInfoProvider provider = DeviceInfoProvider.instance;
        String macAddress = DeviceInfoProvider.getMacAddress(provider);
        // This security level string is stored in DeviceInfo.widevineId.
        String widevineLevel = DeviceInfoProvider.getWidevineLevel(provider);
        String model = Build.MODEL;
        String modelOrNull = model != null && !L3.m_2.o(model) ? model : null;
        String manufacturer = Build.MANUFACTURER;
        String manufacturerOrNull = manufacturer != null && !L3.m_2.o(manufacturer) ? manufacturer : null;
        return new DeviceInfo(macAddress, widevineLevel, modelOrNull, manufacturerOrNull, "Android " + Build.VERSION.RELEASE, "0.9.21");
    }
}
