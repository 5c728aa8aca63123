/*
 * Singleton function that maps a scored Triple back to its Channel, the first element, after
 * matchChannels has sorted the triples and before it takes the first 40.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.torverex.channels.Channel;

import kotlin.Triple;

final class ScoredChannelUnwrapper extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final ScoredChannelUnwrapper INSTANCE = new ScoredChannelUnwrapper();

    ScoredChannelUnwrapper() {
        super(1);
    }

    public final Channel invoke(Triple it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (Channel) it.getFirst();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Triple) obj);
    }
}
