/*
 * Unchecked exception with no extra state; SegmentReader throws it when a segment's counts or
 * offsets fall outside range.
 */
package com.privevan.filemanager;

public class BufferRuntimeException extends RuntimeException {

}
