/*
 * Plain unchecked exception; it adds nothing to RuntimeException's behavior.
 */
package com.privevan.filemanager;

public class CacheException extends RuntimeException {}
