/*
 * Plain RuntimeException subclass with no state or messages added.
 */
package com.privevan.filemanager;

public class UnsupportedFeatureException extends RuntimeException {
}
