/*
 * Keeps in a private preferences file whether the account is "demo" or "paid", stored as one
 * string under "kind". applyKind maps a nullable Boolean onto markDemo or markPaid. isDemo reads
 * the value back, and ensureDefaultKind writes "demo" only when nothing is stored yet.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class AccountKindStore {

    public static final AccountKindStore INSTANCE = new AccountKindStore();

    private AccountKindStore() { }

    // Persistência SharedPreferences do tipo de conta e se é demo ou pago
    private static final SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("account_kind_prefs", 0);
    }

    /**
     * A null isDemo matches neither branch, so the stored kind is left unchanged.
     */
    public static final void applyKind(Context context, Boolean isDemo) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (Intrinsics.areEqual(isDemo, Boolean.TRUE)) {
            markDemo(context);
            return;
        }
        if (Intrinsics.areEqual(isDemo, Boolean.FALSE)) {
            markPaid(context);
            return;
        }

    }

    // Verifica se a conta atual é uma demonstração
    public static final boolean isDemo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // With the "demo" default, a never-written entry counts as demo, and any other stored
        // value, such as "paid", gives false.
        String kind = prefs(context).getString("kind", "demo");
        return Intrinsics.areEqual(kind, "demo");
    }

    // Marca a conta como demonstração
    public static final void markDemo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        saveKind(context, "demo");
        return;
    }

    public static final void ensureDefaultKind(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null default tells "never written" apart from a stored value, unlike isDemo.
        String kind = prefs(context).getString("kind", null);
        if (kind == null) {
            saveKind(context, "demo");
        }
        return;
    }

    // Marca a conta como paga
    public static final void markPaid(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        saveKind(context, "paid");
        return;
    }

    private static final void saveKind(Context context, String value) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so a following isDemo sees the new kind.
        prefs(context).edit().putString("kind", value).apply();
        return;
    }
}
