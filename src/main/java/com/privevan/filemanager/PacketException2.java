package com.privevan.filemanager;

public class PacketException2 extends RuntimeException {
}
