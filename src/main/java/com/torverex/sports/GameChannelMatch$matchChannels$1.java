package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import com.torverex.channels.Channel;

final class GameChannelMatch$matchChannels$1 extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final GameChannelMatch$matchChannels$1 INSTANCE = new GameChannelMatch$matchChannels$1();

    GameChannelMatch$matchChannels$1() {
        super(1);
    }

    /**
     * channelName never returns null, so a channel without a name reaches this check as an empty
     * string.
     */
    public final Boolean invoke(Channel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !StringsKt.isBlank(GameChannelMatch.INSTANCE.channelName(it));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }
}
