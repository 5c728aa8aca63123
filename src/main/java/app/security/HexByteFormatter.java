package app.security;

import E3.k_2;
import E3.l_2;

import java.util.Arrays;

final class HexByteFormatter extends l_2 implements D3.l_2 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter();

    HexByteFormatter() {
        super(1);
    }

    public final CharSequence formatByte(byte b) {
        String result = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1));
        k_2.d(result, "format(...)");
        return result;
    }

    @Override
    public Object invoke(Object obj) {
        return formatByte(((Number) obj).byteValue());
    }
}
