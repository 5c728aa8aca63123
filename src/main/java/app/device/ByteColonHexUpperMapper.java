package app.device;

import java.util.Arrays;

/**
 * Formats one byte as two uppercase hex digits, e.g. -1 -> "FF". The colons come from
 * MacAddressFormatter.
 */
final class ByteColonHexUpperMapper extends E3.l_2 implements D3.l_2 {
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
