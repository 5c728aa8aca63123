package app.media.heif;

import Q0.I_2;
import Q0.L_2;
import Q0.p_2;
import Q0.q_2;
import Q0.r_2;

import java.io.IOException;

import v0.A_2;

public final class HeifImageParser implements p_2 {
    private final A_2 headerBuffer = new A_2(4);
    private final L_2 imageExtractor = new L_2(-1, -1, "image/heif");

    private boolean matchesBrand(q_2 input, int brand) throws IOException {
        headerBuffer.Q(4);
        input.o(headerBuffer.e(), 0, 4);
        return headerBuffer.J() == brand;
    }

    @Override
    public void a(long position, long timeUs) {
        imageExtractor.a(position, timeUs);
    }

    @Override
    public void b(r_2 output) {
        imageExtractor.b(output);
    }

    @Override
    public int k(q_2 input, I_2 holder) throws IOException {
        return imageExtractor.k(input, holder);
    }

    @Override
    public boolean l(q_2 input) throws IOException {
        input.p(4);
        // `ftyp` box followed by the `heic` brand
        return matchesBrand(input, 0x66747970) &&
               matchesBrand(input, 0x68656963);
    }
    @Override
    public void release() {
    }
}
