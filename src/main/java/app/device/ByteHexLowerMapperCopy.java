package app.device;

import java.util.Arrays;

/**
 * Same two-digit lowercase formatting as ByteHexLowerMapper, e.g. 10 -> "0a". Used for the
 * deviceUniqueId bytes.
 */
final class ByteHexLowerMapperCopy extends E3.l_2 implements D3.l_2 {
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
