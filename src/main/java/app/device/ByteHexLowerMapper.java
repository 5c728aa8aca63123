package app.device;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Formats one byte as two lowercase hex digits, e.g. -1 -> "ff", 10 -> "0a". Used for the SHA-256
 * digest and the deviceUniqueId bytes.
 */
final class ByteHexLowerMapper extends Lambda implements Function1 {
    public static final ByteHexLowerMapper instance = new ByteHexLowerMapper();

    ByteHexLowerMapper() {
        super(1);
    }

    public final CharSequence formatByte(byte b) {
        String str = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        return str;
    }

    @Override
    public Object invoke(Object obj) {
        return formatByte(((Number) obj).byteValue());
    }
}
