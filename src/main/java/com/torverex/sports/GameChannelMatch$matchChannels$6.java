package com.torverex.sports;

import E3.k_2;
import E3.l_2;

import com.torverex.channels.Channel;

import r3.q_2;

final class GameChannelMatch$matchChannels$6 extends l_2 implements D3.l_2 {
    public static final GameChannelMatch$matchChannels$6 INSTANCE = new GameChannelMatch$matchChannels$6();

    GameChannelMatch$matchChannels$6() {
        super(1);
    }

    /**
     * Unwraps the channel from the scored tuple after sorting, so callers receive channels only.
     */
    public final Channel invoke(q_2 it) {
        k_2.e(it, "it");
        return (Channel) it.a();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((q_2) obj);
    }
}
