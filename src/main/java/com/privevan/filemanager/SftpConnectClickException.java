package com.privevan.filemanager;

public class SftpConnectClickException extends RuntimeException {
}
