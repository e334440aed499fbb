/*
 * Unchecked exception carrying no message, cause or extra state.
 */
package com.privevan.filemanager;

public class PreviewRuntimeException extends RuntimeException {
}
