/*
 * Formats one byte as two uppercase hex digits for the colon-joined MAC strings; invoke unboxes
 * the Number argument, so -1 becomes "FF" and 10 becomes "0A".
 */
package app.device;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ByteColonHexUpperMapper extends Lambda implements Function1 {
    public static final ByteColonHexUpperMapper instance = new ByteColonHexUpperMapper();

    ByteColonHexUpperMapper() {
        super(1);
    }

    public final CharSequence formatByteUpper(byte b) {
        String str = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        return str;
    }

    @Override
    public Object invoke(Object obj) {
        return formatByteUpper(((Number) obj).byteValue());
    }
}
