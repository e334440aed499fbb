/*
 * Unchecked exception with nothing beyond what RuntimeException provides.
 */
package com.privevan.filemanager;

public class NotFoundException extends RuntimeException {
}
