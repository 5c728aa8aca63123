/*
 * Immutable holder for locally collected device details, with value-based equals, hashCode and
 * toString over all six fields; describe builds a display name from brand, model and OS.
 */
package app.device;

import kotlin.jvm.internal.Intrinsics;

/**
 * Snapshot das informações do dispositivo, coletadas localmente.
 */
public final class DeviceInfo {
    /**
     * Every field may be null, and describe, equals and hashCode all handle that.
     */
    private final String mac;
    private final String widevineId;
    private final String model;
    private final String brand;
    private final String os;
    private final String appVersion;

    public DeviceInfo(String mac, String widevineId, String model, String brand, String os, String appVersion) {
        this.mac = mac;
        this.widevineId = widevineId;
        this.model = model;
        this.brand = brand;
        this.os = os;
        this.appVersion = appVersion;
    }

    public final String getMac() {
        return this.mac;
    }

    public final String getWidevineId() {
        return this.widevineId;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getOs() {
        return this.os;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    /**
     * Readable name of this device, sent as the bound device's name: brand and model, then the OS
     * in parentheses, e.g. "Xiaomi MiTV (Android 11)". Missing parts are left out.
     */
    public final String describe() {
        // The brand gets a trailing space only when present, and trim removes edge spaces. With
        // brand "Xiaomi" and model null the name is "Xiaomi". With both null the name is "", so
        // only the OS is returned, and that may be null.
        String name = ((this.brand == null ? "" : this.brand + " ") + (this.model == null ? "" : this.model)).trim();
        if (name.isEmpty()) {
            return this.os;
        }
        return this.os == null ? name : name + " (" + this.os + ")";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        // Compares every field with null-safe equality, so two instances with nulls in the same
        // places are equal.
        return Intrinsics.areEqual(this.mac, deviceInfo.mac) && Intrinsics.areEqual(this.widevineId, deviceInfo.widevineId) && Intrinsics.areEqual(this.model, deviceInfo.model) && Intrinsics.areEqual(this.brand, deviceInfo.brand) && Intrinsics.areEqual(this.os, deviceInfo.os) && Intrinsics.areEqual(this.appVersion, deviceInfo.appVersion);
    }

    public int hashCode() {
        String mac = this.mac;
        // Combines the fields in order with multiplier 31, and a null field counts as 0; this
        // keeps hashCode consistent with equals.
        int hash = (mac == null ? 0 : mac.hashCode()) * 31;
        String widevineId = this.widevineId;
        hash = (hash + (widevineId == null ? 0 : widevineId.hashCode())) * 31;
        String model = this.model;
        hash = (hash + (model == null ? 0 : model.hashCode())) * 31;
        String brand = this.brand;
        hash = (hash + (brand == null ? 0 : brand.hashCode())) * 31;
        String os = this.os;
        hash = (hash + (os == null ? 0 : os.hashCode())) * 31;
        String appVersion = this.appVersion;
        return hash + (appVersion != null ? appVersion.hashCode() : 0);
    }

    public String toString() {
        // The labels wv and appVer print the widevineId and appVersion fields.
        return "DeviceInfo(mac=" + this.mac + ", wv=" + this.widevineId + ", model=" + this.model + ", brand=" + this.brand + ", os=" + this.os + ", appVer=" + this.appVersion + ')';
    }
}
