/*
 * Declares an unchecked exception with no members beyond RuntimeException's.
 */
package com.privevan.filemanager;

public class ChecksumException2 extends RuntimeException {
}
