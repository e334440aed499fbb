package com.privevan.filemanager;

/**
 * Another name of {@link StringDecoder}; its static members are reached through this one.
 */
public class EncodedText extends StringDecoder {
}
