/*
 * Empty subclass of RuntimeException, with no added fields or methods.
 */
package com.privevan.filemanager;

public class NetworkRuntimeException2 extends RuntimeException {
}
