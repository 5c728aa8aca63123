/*
 * Zero-argument Kotlin function that returns the string StringDecoder.decode produces from this
 * class's own fixed int array.
 */
package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmailDomainLoader extends Lambda implements Function0 {

    public static final EmailDomainLoader INSTANCE;

    static {
        EmailDomainLoader loader = new EmailDomainLoader();
        INSTANCE = loader;
    }

    EmailDomainLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        // The array is rebuilt and decoded on every call, so the result is recomputed each time.
        int[] intArray = new int[] {
                46, 45, 61, 33, 46, 45, 57, 46, 33, 125, 60, 56, 32, 50
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
