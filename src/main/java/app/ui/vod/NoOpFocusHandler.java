/*
 * A single shared function of one argument that does nothing and returns Unit, so a focus callback
 * can always be invoked without a null check.
 */
package app.ui.vod;

import com.torverex.vod.VodPosterItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default focus callback of PosterAdapter; ignores the item.
final class NoOpFocusHandler extends Lambda implements Function1 {
    public static final NoOpFocusHandler INSTANCE = new NoOpFocusHandler();

    NoOpFocusHandler() {
        // Arity 1, matching Function1.
        super(1);
    }

    public final void invoke(VodPosterItem it) {
    }

    @Override
    public Object invoke(Object item) {
        invoke((VodPosterItem) item);
        return Unit.INSTANCE;
    }
}
