/*
 * Keeps one GameEntry in a static field, so a value stored with setGame is visible to every later
 * getGame caller until it is replaced.
 */
package com.torverex.sports;

public final class SelectedGameHolder {
    public static final SelectedGameHolder INSTANCE = new SelectedGameHolder();
    private static GameEntry game;

    private SelectedGameHolder() {
    }

    public final GameEntry getGame() {
        return game;
    }

    public static void setGame(GameEntry game) {
        SelectedGameHolder.game = game;
    }
}
