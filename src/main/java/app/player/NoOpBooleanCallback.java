/*
 * Shared one-argument function that casts its argument to Boolean, ignores the value and returns
 * Unit; event cards use it where match cards hide their content.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpBooleanCallback extends Lambda implements Function1 {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    NoOpBooleanCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        onValue(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onValue(boolean visible) {
    }
}
