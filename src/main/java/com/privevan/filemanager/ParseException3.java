package com.privevan.filemanager;

public class ParseException3 extends RuntimeException {}
