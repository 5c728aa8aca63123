/*
 * Zero-argument Kotlin function. Each invoke hands a fixed int array to StringDecoder.decode,
 * together with its singleton, and returns the decoded string.
 */
package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ImageBaseUrlLoader extends Lambda implements Function0 {

    /**
     * Set once in the static initializer, so every caller reaches the same instance.
     */
    public static final ImageBaseUrlLoader INSTANCE;

    static {
        ImageBaseUrlLoader loader = new ImageBaseUrlLoader();
        INSTANCE = loader;
    }

    ImageBaseUrlLoader() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final String invoke() {
        int[] intArray = new int[] {
                50, 47, 44, 41, 45, 101, 115, 114, 33, 38, 32, 35, 51, 58, 59, 37, 38, 42, 49, 103, 45, 32, 33, 99, 32, 49,
                111, 32, 54, 46, 105, 47, 21, 28, 23, 10, 81
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
