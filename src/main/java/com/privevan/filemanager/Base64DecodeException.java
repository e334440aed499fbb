/*
 * A bare unchecked exception, so callers need not catch or declare it.
 */
package com.privevan.filemanager;

public class Base64DecodeException extends RuntimeException {
}
