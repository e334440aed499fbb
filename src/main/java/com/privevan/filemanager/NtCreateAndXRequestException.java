/*
 * Unchecked exception with no fields; NtCreateAndXRequest.toString catches it and returns null.
 */
package com.privevan.filemanager;

public class NtCreateAndXRequestException extends RuntimeException {
}
