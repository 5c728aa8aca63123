package app.device;

final class SecondValueLoader extends E3.l_2 implements D3.a_2 {

    public static final SecondValueLoader INSTANCE;

    static {
        SecondValueLoader loader = new SecondValueLoader();
        INSTANCE = loader;
    }

    SecondValueLoader() {
        super(0);
    }

    @Override
    public final String a() {
        int[] intArray = new int[] {
                46, 45, 61, 33, 46, 45, 57, 46, 33, 125, 60, 56, 32, 50
        };
        return StringDecoder.decode(StringDecoder.INSTANCE, intArray);
    }

}
