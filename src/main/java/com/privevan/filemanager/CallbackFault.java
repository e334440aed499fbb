/*
 * An unchecked exception with no fields or behaviour beyond RuntimeException.
 */
package com.privevan.filemanager;

public class CallbackFault extends RuntimeException {
}
