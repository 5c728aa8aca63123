package ebml;

import extractor.ReadableInput;

import java.io.IOException;

import parser.EbmlException;

/**
 * Callbacks for parsed EBML elements, keyed by element id. binaryElement gets the input itself so
 * its aLength payload bytes can be read there.
 */
public interface ElementListener {
    void startMasterElement(int aId) throws EbmlException;

    int getElementType(int aId);

    void floatElement(int aId, double aValue) throws EbmlException;

    boolean isMasterElement(int aId);

    void binaryElement(int aId, int aLength, ReadableInput aAccessor) throws IOException;

    void stringElement(int aId, String aValue) throws EbmlException;

    void dataElement(int aId, long aOffset, long aSize) throws EbmlException;

    void integerElement(int aId, long aValue) throws EbmlException;
}
