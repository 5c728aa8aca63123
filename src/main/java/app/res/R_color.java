package app.res;

/** Colour ids under the names the code uses. */
public final class R_color {
    public static final int live = R.color.live;
    public static final int regular = R.color.regular;
    public static final int success = R.color.success;

    private R_color() {
    }
}
