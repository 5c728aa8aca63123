/*
 * Singleton one-argument Kotlin function that maps a Channel to its chid, used as the key when
 * matchChannels drops channels with a repeated chid.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.torverex.channels.Channel;

final class ChannelChidKey extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final ChannelChidKey INSTANCE = new ChannelChidKey();

    ChannelChidKey() {
        super(1);
    }

    /**
     * The chid from getChid is returned as is, so channels whose chids compare equal collapse to
     * the first one seen.
     */
    public final Integer invoke(Channel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getChid();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }
}
