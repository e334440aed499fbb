/*
 * Plain subclass of RuntimeException; its instances carry no message.
 */
package com.privevan.filemanager;

public class StringConversionException extends RuntimeException {
}
