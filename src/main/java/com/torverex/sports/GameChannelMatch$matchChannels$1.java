package com.torverex.sports;

import E3.k_2;
import E3.l_2;

import L3.m_2;

import com.torverex.channels.Channel;

final class GameChannelMatch$matchChannels$1 extends l_2 implements D3.l_2 {
    public static final GameChannelMatch$matchChannels$1 INSTANCE = new GameChannelMatch$matchChannels$1();

    GameChannelMatch$matchChannels$1() {
        super(1);
    }

    /**
     * channelName never returns null, so a channel without a name reaches this check as an empty
     * string.
     */
    public final Boolean invoke(Channel it) {
        k_2.e(it, "it");
        return !m_2.o(GameChannelMatch.INSTANCE.channelName(it));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }
}
