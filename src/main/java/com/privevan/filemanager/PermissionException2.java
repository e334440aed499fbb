/*
 * Unchecked exception type that declares no members beyond RuntimeException.
 */
package com.privevan.filemanager;

public class PermissionException2 extends RuntimeException {}
