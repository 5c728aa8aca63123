package com.torverex.sports;

import E3.k_2;
import E3.l_2;

import com.torverex.channels.Channel;

final class GameChannelMatch$matchChannels$2 extends l_2 implements D3.l_2 {
    public static final GameChannelMatch$matchChannels$2 INSTANCE = new GameChannelMatch$matchChannels$2();

    GameChannelMatch$matchChannels$2() {
        super(1);
    }

    /**
     * Key used to tell repeated catalog channels apart. Channels sharing a chid count as the same
     * channel.
     */
    public final Integer invoke(Channel it) {
        k_2.e(it, "it");
        return it.getChid();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }
}
