package com.privevan.filemanager;

public class SessionException3 extends RuntimeException {}
