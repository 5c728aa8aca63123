package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountKindStore {

    public static final AccountKindStore INSTANCE = new AccountKindStore();

    private AccountKindStore() { }

    // Persistência SharedPreferences do tipo de conta e se é demo ou pago
    private final SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("account_kind_prefs", 0);
    }

    public final void applyKind(Context context, Boolean isDemo) {
        E3.k_2.e(context, "context");
        if (E3.k_2.a(isDemo, Boolean.TRUE)) {
            markDemo(context);
            return;
        }
        if (E3.k_2.a(isDemo, Boolean.FALSE)) {
            markPaid(context);
            return;
        }

    }

    // Verifica se a conta atual é uma demonstração
    public final boolean isDemo(Context context) {
        E3.k_2.e(context, "context");
        String kind = prefs(context).getString("kind", "demo");
        return E3.k_2.a(kind, "demo");
    }

    // Marca a conta como demonstração
    public final void markDemo(Context context) {
        E3.k_2.e(context, "context");
        saveKind(context, "demo");
        return;
    }

    public final void ensureDefaultKind(Context context) {
        E3.k_2.e(context, "context");
        String kind = prefs(context).getString("kind", null);
        if (kind == null) {
            saveKind(context, "demo");
        }
        return;
    }

    // Marca a conta como paga
    public final void markPaid(Context context) {
        E3.k_2.e(context, "context");
        saveKind(context, "paid");
        return;
    }

    private final void saveKind(Context context, String value) {
        prefs(context).edit().putString("kind", value).apply();
        return;
    }
}
