/*
 * Declares two callbacks that each take a BinaryStream and may throw CodedIOException.
 */
package com.privevan.filemanager;

public interface ResultListener {
    void onBegin(BinaryStream binaryStream) throws CodedIOException;
    void onEnd(BinaryStream binaryStream) throws CodedIOException;
}
