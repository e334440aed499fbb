/*
 * Unchecked exception caught in TransactNamedPipeRequest's data copy and in its toString.
 */
package com.privevan.filemanager;

public class TransactNamedPipeRequestException extends RuntimeException {
}
