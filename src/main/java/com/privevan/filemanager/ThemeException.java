/*
 * Unchecked exception with no fields, no methods and no explicit constructor.
 */
package com.privevan.filemanager;

public class ThemeException extends RuntimeException {
}
