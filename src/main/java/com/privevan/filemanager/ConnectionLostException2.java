package com.privevan.filemanager;

public class ConnectionLostException2 extends RuntimeException {
}
