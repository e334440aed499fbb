/*
 * Unchecked exception carrying nothing beyond what RuntimeException provides.
 */
package com.privevan.filemanager;

public class LoggerInstallException extends RuntimeException {
}
