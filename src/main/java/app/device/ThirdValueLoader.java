/*
 * Zero-argument Kotlin function that StringDecoder wraps in Lazy, so its fixed array is decoded
 * once, on first access.
 */
package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ThirdValueLoader extends Lambda implements Function0 {

    public static final ThirdValueLoader INSTANCE;

    static {
        ThirdValueLoader loader = new ThirdValueLoader();
        INSTANCE = loader;
    }

    ThirdValueLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        int[] intArray = new int[] {
                107, 106, 105, 104, 111, 110
        };
        // Goes through the shared decodeChars, so any change to that scheme changes this result
        // too.
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
