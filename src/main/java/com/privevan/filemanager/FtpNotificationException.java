/*
 * Unchecked exception type adding no fields, constructors or methods to RuntimeException.
 */
package com.privevan.filemanager;

public class FtpNotificationException extends RuntimeException {
}
