/*
 * Bare RuntimeException subclass; it carries no data of its own.
 */
package com.privevan.filemanager;

public class QuotaExceededException2 extends RuntimeException {
}
