package app.device;

/**
 * Joins bytes as uppercase hex with ":", e.g. {10, 27} -> "0A:1B". Six bytes give 17 characters.
 */
final class MacAddressFormatter extends E3.l_2 implements D3.l_2 {
    public static final MacAddressFormatter instance = new MacAddressFormatter();

    MacAddressFormatter() {
        super(1);
    }

    public final String formatMac(byte[] bytes) {
        return s3.i_2.F(bytes, ":", null, null, 0, null, ByteColonHexUpperMapper.instance, 30, null);
    }

    @Override
    public Object invoke(Object obj) {
        return formatMac((byte[]) obj);
    }
}
