/*
 * Static wrappers around Okio that check the receiver is non-null, then return a discarding sink
 * or a buffered sink or source over it.
 */
package streams;

import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

abstract class StreamFactories {
    public static final Sink blackhole() {
        return Okio.blackhole();
    }

    public static final BufferedSink buffer(final Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "<this>");
        return Okio.buffer(sink);
    }

    public static final BufferedSource buffer(final Source source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return Okio.buffer(source);
    }
}
