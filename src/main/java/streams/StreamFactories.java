package streams;

import kotlin.jvm.internal.Intrinsics;

/**
 * Package-private builders behind the Streams facade. Both buffer overloads reject a null
 * argument.
 */
abstract class StreamFactories {
    public static final ByteSink blackhole() {
        return new BlackholeSink();
    }

    public static final BufferedByteSink buffer(final ByteSink sink) {
        Intrinsics.checkNotNullParameter(sink, "<this>");
        return new BufferedSinkImpl(sink);
    }

    public static final BufferedByteSource buffer(final ByteSource source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return new BufferedSourceImpl(source);
    }
}
