package app.device;

import java.util.List;

public final class RuntimeState {

    public static final RuntimeState INSTANCE = new RuntimeState();

    private static String token;
    private static List items;

    private RuntimeState() {
        items = s3.o.i();
    }


    public final List getItems() {
        return items;
    }

    public final String getToken() {
        return token;
    }

    public final void setItems(List list) {
        E3.k_2.e(list, "<set-?>");
        items = list;
        return;
    }

    public final void setToken(String str) {
        token = str;
        return;
    }
}
