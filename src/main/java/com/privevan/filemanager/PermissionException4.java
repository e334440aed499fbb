/*
 * Unchecked exception type with only a no-argument constructor and no message.
 */
package com.privevan.filemanager;

public class PermissionException4 extends RuntimeException {
    public PermissionException4() { }
}
