/*
 * Stores the parental PIN in its own private preferences file and compares typed input against it.
 * Until a PIN is saved, or after clear, DEFAULT_PIN is the PIN in force.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PIN parental salvo em preferências; padrão {@link #DEFAULT_PIN}.
 */
public final class ParentalPinPreferences {
    public static final ParentalPinPreferences INSTANCE = new ParentalPinPreferences();

    private static final String PREFS_NAME = "parental_pin_prefs";
    private static final String KEY_PIN = "pin";
    public static final String DEFAULT_PIN = "0000";

    private ParentalPinPreferences() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** PIN atual; padrão {@link #DEFAULT_PIN}. */
    public final String currentPin(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String p = prefs(context).getString(KEY_PIN, DEFAULT_PIN);
        // getString can return null by its signature, so a null result also falls back to
        // DEFAULT_PIN.
        return p != null ? p : DEFAULT_PIN;
    }

    public static void setPin(Context context, String newPin) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        // Any string is accepted, including an empty one; no length or digit format is enforced
        // here.
        prefs(context).edit().putString(KEY_PIN, newPin).apply();
    }

    public final boolean isCorrect(Context context, String typed) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(typed, "typed");
        // Exact, case-sensitive string equality. Example: with nothing saved, only "0000" is
        // correct.
        return Intrinsics.areEqual(typed, currentPin(context));
    }

    /** Limpa o PIN salvo. */
    public final void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Removing the key makes currentPin return DEFAULT_PIN again.
        prefs(context).edit().clear().apply();
    }
}
