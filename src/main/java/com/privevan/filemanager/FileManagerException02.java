/*
 * Unchecked exception that adds nothing to what RuntimeException already provides.
 */
package com.privevan.filemanager;

public class FileManagerException02 extends RuntimeException {
}
