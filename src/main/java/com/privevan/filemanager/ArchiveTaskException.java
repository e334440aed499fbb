/*
 * Unchecked exception whose only constructor sets no message or cause.
 */
package com.privevan.filemanager;

public class ArchiveTaskException extends RuntimeException {
    public ArchiveTaskException() {
        super();
    }
}
