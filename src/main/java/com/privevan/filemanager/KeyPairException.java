/*
 * Unchecked exception carrying no state beyond what RuntimeException provides.
 */
package com.privevan.filemanager;

public class KeyPairException extends RuntimeException {
}
