package ebml;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

final class EbmlHeaderReader {
    private static final int MAX_SEARCH_BYTES = 1024;

    private static final int EBML_HEADER_SIGNATURE = 440786851;

    private final ParsableByteArray buffer = new ParsableByteArray(8);

    private int position;

    public boolean readEbmlHeader(ExtractorInput aAccessor) throws IOException {
        boolean found = false;
        long totalLen = aAccessor.getLength();
        // Caps the header search at MAX_SEARCH_BYTES, or at the input length if that is known and
        // shorter. For example, a 500-byte input gives 500, and an unknown length (-1) gives 1024.
        int maxLen = (int) ((totalLen == -1 || totalLen > MAX_SEARCH_BYTES) ? MAX_SEARCH_BYTES : totalLen);
        aAccessor.peekFully(buffer.getData(), 0, 4);
        long id = buffer.readUnsignedInt();
        position = 4;
        while (id != EBML_HEADER_SIGNATURE) {
            // position counts the bytes examined so far. The search gives up once it reaches the
            // cap.
            if (++position == maxLen) {
                // Well-known id not found. Not a valid EBML header
                return false;
            }

            aAccessor.peekFully(buffer.getData(), 0, 1);
            // Shifts the next byte in as the low byte of the running id, which keeps 32 bits.
            id = (id << 8) & 0xFFFFFF00L | buffer.getData()[0] & 0xFF;
        }

        // Parse contents of the element to the end
        long sz = readVarintSize(aAccessor);
        long start = position;

        // Long.MIN_VALUE is the zero-first-byte marker from readVarintSize. When the input length
        // is known, the header must end before it. An unknown length skips that check.
        if (sz != Long.MIN_VALUE && (totalLen == -1 || start + sz < totalLen)) {
            while (position < start + sz) {
                // Read element ID
                if (readVarintSize(aAccessor) == Long.MIN_VALUE) {
                    return false;
                }

                // Read size of the element
                long elementSize = readVarintSize(aAccessor);

                // skipFully and position take an int, so larger sizes are rejected.
                if (elementSize < 0 || elementSize > Integer.MAX_VALUE) {
                    // Element size is negative or too large
                    return false;
                }

                if (elementSize != 0) {
                    // Skip binary data
                    int size = (int) elementSize;
                    aAccessor.advancePeekPosition(size);
                    position += size;
                }
            }

            // We have reached the end of the block
            if (position == start + sz) {
                // Children must end exactly at the header's end. If they overshoot, found stays
                // false.
                found = true;
            }
        }

        return found;
    }

    /**
     * Reads an EBML varint from the input. The number of leading zero bits in the first byte gives
     * the count of extra bytes, and the marker bit is dropped from the value. For example, 0x81
     * gives 1 with no extra bytes, and 0x42 0x10 gives 0x0210. Advances position by all bytes
     * consumed.
     */
    private long readVarintSize(ExtractorInput aAccessor) throws IOException {
        byte[] data = buffer.getData();
        int index = 0;

        // Read the length from the first byte
        aAccessor.peekFully(buffer.getData(), 0, 1);
        int first = buffer.getData()[0] & 0xFF;

        // A zero byte has no marker bit. Without this return, the mask loop below would shift to 0
        // and never end.
        if (first == 0x00) {
            return Long.MIN_VALUE;
        }

        int extraLen = 0;
        int mask = 0x80;

        while ((first & mask) == 0) {
            extraLen++;
            mask >>= 1;
        }

        int value = first & ~mask;
        aAccessor.peekFully(buffer.getData(), 1, extraLen);
        while (index < extraLen) {
            value = (value << 8) + (data[++index] & 0xFF);
        }
        position += extraLen + 1;
        return value;
    }
}
