/*
 * Unchecked exception type declaring no fields, messages or constructors.
 */
package com.privevan.filemanager;

public class DfsReferralResponseException extends RuntimeException {
}
