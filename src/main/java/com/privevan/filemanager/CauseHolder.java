package com.privevan.filemanager;

/** An exception that can carry the throwable it was raised for. */
public interface CauseHolder {
    Throwable getRootCause();
}
