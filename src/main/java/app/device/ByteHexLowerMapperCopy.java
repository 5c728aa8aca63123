package app.device;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Same two-digit lowercase formatting as ByteHexLowerMapper, e.g. 10 -> "0a". Used for the
 * deviceUniqueId bytes.
 */
final class ByteHexLowerMapperCopy extends Lambda implements Function1 {
    public static final ByteHexLowerMapperCopy instance = new ByteHexLowerMapperCopy();

    ByteHexLowerMapperCopy() {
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
