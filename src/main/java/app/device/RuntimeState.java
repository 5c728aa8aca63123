/*
 * Static holder for a token and an untyped list, shared across the process through instance
 * accessors.
 */
package app.device;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RuntimeState {

    public static final RuntimeState INSTANCE = new RuntimeState();

    public static String token;
    private static List items;

    private RuntimeState() {
        // Runs once for INSTANCE, so items starts empty; setItems rejects null, keeping it
        // non-null.
        items = CollectionsKt.emptyList();
    }


    public final List getItems() {
        return items;
    }

    public final String getToken() {
        return token;
    }

    public final void setItems(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        items = list;
        return;
    }

    public final void setToken(String str) {
        token = str;
        return;
    }
}
