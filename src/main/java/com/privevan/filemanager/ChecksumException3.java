/*
 * Bare unchecked exception type, thrown and caught only by class.
 */
package com.privevan.filemanager;

public class ChecksumException3 extends RuntimeException {
}
