/*
 * Function object in readMacAddress's interface sequence that fetches each interface's raw
 * hardware address; a null result is then dropped by mapNotNull.
 */
package app.device;

import java.net.NetworkInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HardwareAddressReader extends Lambda implements Function1 {
    public static final HardwareAddressReader instance = new HardwareAddressReader();

    HardwareAddressReader() {
        super(1);
    }

    public final byte[] getHardwareAddress(NetworkInterface networkInterface) {
        try {
            return networkInterface.getHardwareAddress();
        } catch (Throwable thrown) {
            // getHardwareAddress declares the checked SocketException, which is rethrown unchanged
            // so it can pass through Function1.invoke.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object obj) {
        return getHardwareAddress((NetworkInterface) obj);
    }

    // Relança a exceção verificada sem precisar declará-la.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
