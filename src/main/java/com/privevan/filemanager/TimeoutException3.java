/*
 * Unchecked exception type with only a no-argument constructor and no message.
 */
package com.privevan.filemanager;

public class TimeoutException3 extends RuntimeException {
    public TimeoutException3() { }
}
