package app.device;

public final class StringDecoder {

    public static final StringDecoder INSTANCE = new StringDecoder();

    // Valores de string decodificados sob demanda
    private static final r3.f_2 firstValue = r3.g_2.a(FirstValueLoader.INSTANCE);
    private static final r3.f_2 secondValue = r3.g_2.a(SecondValueLoader.INSTANCE);
    private static final r3.f_2 thirdValue = r3.g_2.a(ThirdValueLoader.INSTANCE);
    private static final r3.f_2 fourthValue = r3.g_2.a(FourthValueLoader.INSTANCE);
    private static final r3.f_2 fifthValue = r3.g_2.a(FifthValueLoader.INSTANCE);

    private StringDecoder() { }

    public static final String decode(StringDecoder decoder, int[] intArray) {
        return decoder.decodeChars(intArray);
    }

    // Decodifica usando XOR
    private final String decodeChars(int[] intArray) {
        StringBuilder sb = new StringBuilder(intArray.length);
        for (int i = 0; i < intArray.length; i++) {
            // XOR com chave (90) e índice para obfuscar os caracteres
            int k = (intArray[i] ^ 0x5a) ^ (i & 255);
            sb.append((char) (k & 255));
        }
        String result = sb.toString();
        E3.k_2.d(result, "toString(...)");
        return result;
    }

    // Getters públicos para cada valor decodificado
    public final String getFifthValue() {
        return (String) fifthValue.getValue();
    }

    public final String getFirstValue() {
        return (String) firstValue.getValue();
    }

    public final String getFourthValue() {
        return (String) fourthValue.getValue();
    }

    public final String getSecondValue() {
        return (String) secondValue.getValue();
    }
}
