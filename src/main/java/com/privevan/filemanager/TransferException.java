/*
 * Unchecked exception with an empty class body.
 */
package com.privevan.filemanager;

public class TransferException extends RuntimeException {
}
