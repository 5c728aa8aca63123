// Stand-in for engine.IjkPlayer, the wrapper of a native player library that is not served: the
// library is absent, so isAvailable() is false and PlayerActivity keeps to Media3; building one fails.
package engine;

import android.view.SurfaceView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IjkPlayer {

    public IjkPlayer(SurfaceView surface, boolean hardware, Function0<Unit> onFirstFrame,
                     Function2<? super Integer, ? super Integer, Unit> onError) {
        throw new IllegalStateException("native player library not available");
    }

    public static boolean isAvailable() {
        return false;
    }

    public void setSource(String url) {}

    public boolean isPlaying() {
        return false;
    }

    public void pause() {}

    public void release() {}
}
