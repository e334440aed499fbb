/*
 * Runtime exception type that adds nothing to RuntimeException itself.
 */
package com.privevan.filemanager;

public class RecordFormatException extends RuntimeException {
}
