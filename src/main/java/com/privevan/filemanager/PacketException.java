package com.privevan.filemanager;

public class PacketException extends RuntimeException {
}
