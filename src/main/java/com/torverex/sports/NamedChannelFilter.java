/*
 * Singleton predicate that keeps only channels whose name from channelName is not blank; a null
 * name or init reads as empty and is dropped before chid deduplication.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import com.torverex.channels.Channel;

final class NamedChannelFilter extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NamedChannelFilter INSTANCE = new NamedChannelFilter();

    NamedChannelFilter() {
        super(1);
    }

    public final Boolean invoke(Channel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !StringsKt.isBlank(GameChannelMatch.INSTANCE.channelName(it));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }
}
