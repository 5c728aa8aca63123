/*
 * Reads EBML variable-length integers from an ExtractorInput in two steps: the first byte's
 * highest set bit gives the total length, then the remaining bytes are read and joined big-endian.
 * A reader keeps its length between calls, so reset clears it for a new stream.
 */
package ebml;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

final class VarintReader {
    private static final long[] LENGTH_MASKS = {0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};

    private final byte[] buffer;
    
    /**
     * Zero means no first byte is held; one means the first byte and its length are stored, so a
     * call that throws while reading the rest resumes from them without rereading.
     */
    private int state;

    private int length;

    public VarintReader() {
        buffer = new byte[8];
    }

    public int getLength() {
        return length;
    }

    public long readVarint(ExtractorInput aAccessor, boolean aAllowEndOfInput, boolean aRemoveMask, int aMaxLength) throws IOException {
        if (state == 0) {
            if (!aAccessor.readFully(buffer, 0, 1, aAllowEndOfInput)) {
                return -1;
            }
            length = lengthFromMask(buffer[0]&0xFF);
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }

            state = 1;
        }

        int len = length;
        // A length over aMaxLength returns -2 and clears state; -1 is returned only when end of
        // input is allowed and hit.
        if (len > aMaxLength) {
            state = 0;
            return -2;
        } else if (len != 1) {
            aAccessor.readFully(buffer, 1, len - 1);
        }

        state = 0;
        return bytesToLong(buffer, length, aRemoveMask);
    }

    /**
     * Example: 0x1A has 0x10 as its highest set bit, found at index 3, so the length is 4.
     */
    public static int lengthFromMask(int aMask) {
        for (int i = 0; i < LENGTH_MASKS.length; i++) {
            if ((aMask & LENGTH_MASKS[i]) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Converts an EBML variable-length integer.
     */
    public static long bytesToLong(byte[] aBuffer, int aLen, boolean aRemoveMask) {
        long value = aBuffer[0]&0xFFL;
        if (aRemoveMask) {
            // Example: a single byte 0x81 with aLen 1 loses bit 0x80 and yields 1.
            value &= ~LENGTH_MASKS[aLen-1];
        }
        for (int i = 1; i < aLen; i++) {
            value = (value << 8) | (aBuffer[i]&0xFFL);
        }
        return value;
    }

    public void reset() {
        length = 0;
        state = 0;
    }
}
