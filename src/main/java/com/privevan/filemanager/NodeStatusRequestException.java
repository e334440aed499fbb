/*
 * Unchecked exception with no message or cause; NodeStatusRequest.toString catches it and returns
 * null.
 */
package com.privevan.filemanager;

public class NodeStatusRequestException extends RuntimeException {
    public NodeStatusRequestException() {
        super();
    }
}
