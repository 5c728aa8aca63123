package app.device;

final class ThirdValueLoader extends E3.l_2 implements D3.a_2 {

    public static final ThirdValueLoader INSTANCE;

    static {
        ThirdValueLoader loader = new ThirdValueLoader();
        INSTANCE = loader;
    }

    ThirdValueLoader() {
        super(0);
    }

    @Override
    public final String a() {
        int[] intArray = new int[] {
                107, 106, 105, 104, 111, 110
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
