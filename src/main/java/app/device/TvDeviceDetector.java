/*
 * Decides whether the device is a TV by checking several signals in order and stopping at the
 * first positive one. The checks are the television and leanback system features, the UI mode, the
 * ro.build.characteristics property read by reflection, and finally the absence of usable touch
 * input. isNotTv is the negation.
 */
package app.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Detecta se o app está executando em um Android TV / Google TV.
 */
public final class TvDeviceDetector {
    public static final TvDeviceDetector instance = new TvDeviceDetector();

    private TvDeviceDetector() {
    }

    public static final boolean isNotTv(Context context) {
        return !instance.isTelevision(context);
    }

    public final boolean isTelevision(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature("android.hardware.type.television")) {
            return true;
        }
        if (packageManager.hasSystemFeature("android.software.leanback")) {
            return true;
        }

        Object systemService = context.getSystemService("uimode");
        UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
        // Mode type 4 is UiModeManager.UI_MODE_TYPE_TELEVISION; if the service is missing or
        // reports another mode, this check is skipped.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == 4) {
            return true;
        } else if (StringsKt.contains(readSystemCharacteristics(), "tv", false)) {
            return true;
        } else {
            // Sem tela de toque utilizável, trata como TV.
            return !(packageManager.hasSystemFeature("android.hardware.touchscreen") && context.getResources().getConfiguration().touchscreen != 1);
        }
    }

    private final String readSystemCharacteristics() {
        Object result;
        try {
            // The class is looked up by name and its get(key, default) is invoked reflectively;
            // any lookup or call failure is caught below.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = method.invoke(null, "ro.build.characteristics", "");
            String characteristics = value instanceof String ? (String) value : null;
            result = (characteristics == null ? "" : characteristics).toLowerCase(Locale.ROOT);
        } catch (Throwable th) {
            result = th;
        }
        return (String) (result instanceof Throwable ? "" : result);
    }
}
