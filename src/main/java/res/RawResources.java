package res;

import app.res.R;

/** Raw resource ids under the names the code uses. */
public final class RawResources {
    public static final int introVideo = R.raw.intro_video;

    private RawResources() {
    }
}
