/*
 * Plain unchecked exception that adds nothing to RuntimeException's behavior.
 */
package com.privevan.filemanager;

public class NetworkException2 extends RuntimeException {}
