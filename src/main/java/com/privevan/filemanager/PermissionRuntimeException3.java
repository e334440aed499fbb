/*
 * Unchecked exception type that declares no members of its own.
 */
package com.privevan.filemanager;

public class PermissionRuntimeException3 extends RuntimeException {
}
