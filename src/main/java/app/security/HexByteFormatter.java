/*
 * Formats one byte as two lowercase hex digits and serves as the per-element transform for
 * joinToString in SecurityGuard.
 */
package app.security;


import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter();

    HexByteFormatter() {
        super(1);
    }

    public final CharSequence formatByte(byte b) {
        // Masking with 255 maps the signed byte into 0..255, so -1 becomes 255 and prints as ff.
        String result = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1));
        Intrinsics.checkNotNullExpressionValue(result, "format(...)");
        return result;
    }

    @Override
    public Object invoke(Object obj) {
        return formatByte(((Number) obj).byteValue());
    }
}
