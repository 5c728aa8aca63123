/*
 * Recognizes HEIF still images while media is being probed and hands the whole stream to a
 * SingleSampleExtractor, which emits it as one image sample of type IMAGE_HEIF. sniff only peeks
 * at the header. seek, init and read are passed straight to that extractor.
 */
package app.media.heif;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

public final class HeifImageParser implements Extractor {
    /**
     * A four-byte scratch buffer that matchesBrand reuses for each word it peeks.
     */
    private final ParsableByteArray headerBuffer = new ParsableByteArray(4);
    private final SingleSampleExtractor imageExtractor = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, MimeTypes.IMAGE_HEIF);

    private boolean matchesBrand(ExtractorInput input, int brand) throws IOException {
        headerBuffer.reset(4);
        // Each peek moves the peek position forward by four, so successive matchesBrand calls
        // compare consecutive header words.
        input.peekFully(headerBuffer.getData(), 0, 4);
        return headerBuffer.readUnsignedInt() == brand;
    }

    @Override
    public void seek(long position, long timeUs) {
        imageExtractor.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        imageExtractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder holder) throws IOException {
        return imageExtractor.read(input, holder);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Skips the leading four-byte box size so that the next peek lands on the box type.
        input.advancePeekPosition(4);
        // `ftyp` box followed by the `heic` brand
        return matchesBrand(input, 0x66747970) &&
               matchesBrand(input, 0x68656963);
    }
    @Override
    public void release() {
    }
}
