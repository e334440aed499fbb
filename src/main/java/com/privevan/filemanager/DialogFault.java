/*
 * Unchecked exception type that adds no members to its superclass.
 */
package com.privevan.filemanager;

public class DialogFault extends RuntimeException {
}
