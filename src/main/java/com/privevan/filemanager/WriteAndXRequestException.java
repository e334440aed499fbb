/*
 * Unchecked exception caught by WriteAndXRequest's static setup and by its toString.
 */
package com.privevan.filemanager;

public class WriteAndXRequestException
extends RuntimeException {
}
