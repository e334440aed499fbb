/*
 * Unchecked exception type declaring nothing beyond what RuntimeException provides.
 */
package com.privevan.filemanager;

public class ShareAclException extends RuntimeException {
}
