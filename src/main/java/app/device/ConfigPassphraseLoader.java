package app.device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigPassphraseLoader extends Lambda implements Function0 {

    public static final ConfigPassphraseLoader INSTANCE;

    static {
        ConfigPassphraseLoader loader = new ConfigPassphraseLoader();
        INSTANCE = loader;
    }

    ConfigPassphraseLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        int[] intArray = new int[] {
                20, 25, 106, 9, 1, 60, 58, 58, 13, 106, 54, 99, 55, 96, 55, 100, 47, 126, 42, 113, 42, 124, 45, 123, 36
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
