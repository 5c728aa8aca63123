/*
 * Supplies a string on demand as a zero-argument Kotlin function. Each invoke passes a fixed int
 * array to StringDecoder.decode and returns the result, and callers use the one shared instance.
 */
package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BaseUrlLoader extends Lambda implements Function0 {

    public static final BaseUrlLoader INSTANCE;

    static {
        BaseUrlLoader loader = new BaseUrlLoader();
        INSTANCE = loader;
    }

    BaseUrlLoader() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public final String invoke() {
        int[] intArray = new int[] {
                50, 47, 44, 41, 45, 101, 115, 114, 33, 35, 60, 101, 103, 121, 39, 32, 58, 57, 45, 36, 33, 63,
                32, 44, 59, 109, 35, 46, 43, 105, 38, 55, 85, 25, 17, 23, 13, 11, 14, 24, 19, 30, 95
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
