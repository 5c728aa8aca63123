/*
 * Callbacks an EBML parser drives by element id: it asks whether an id is a master element and
 * what type it has, then hands over each value as an integer, float, string, binary bytes or
 * offset and size.
 */
package ebml;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public interface ElementListener {
    void startMasterElement(int aId) throws ParserException;

    int getElementType(int aId);

    void floatElement(int aId, double aValue) throws ParserException;

    boolean isMasterElement(int aId);

    void binaryElement(int aId, int aLength, ExtractorInput aAccessor) throws IOException;

    void stringElement(int aId, String aValue) throws ParserException;

    void dataElement(int aId, long aOffset, long aSize) throws ParserException;

    void integerElement(int aId, long aValue) throws ParserException;
}
