package app.res;

/** Plural string ids under the names the adapters use. */
public final class Plurals {
    public static final int episodes = R.plurals.episodes;
    public static final int games = R.plurals.games;

    private Plurals() {
    }
}
