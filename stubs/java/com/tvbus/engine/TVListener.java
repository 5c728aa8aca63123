// Stand-in for the outside P2P engine's callback interface (com.tvbus.engine, a native library that
// can't be had): the callbacks TvEngine, PlayerController and PlayerActivity implement. Each gets the
// engine's JSON report as a string.
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
