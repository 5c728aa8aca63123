/*
 * Turns a hardware address byte array into colon-separated uppercase hex with no length limit, so
 * {0, 26, -1} becomes "00:1A:FF", which isValidMac then checks.
 */
package app.device;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MacAddressFormatter extends Lambda implements Function1 {
    public static final MacAddressFormatter instance = new MacAddressFormatter();

    MacAddressFormatter() {
        super(1);
    }

    public final String formatMac(byte[] bytes) {
        return ArraysKt.joinToString(bytes, ":", "", "", -1, "...", ByteColonHexUpperMapper.instance);
    }

    @Override
    public Object invoke(Object obj) {
        return formatMac((byte[]) obj);
    }
}
