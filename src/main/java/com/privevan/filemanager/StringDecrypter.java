package com.privevan.filemanager;

/**
 * Another name of {@link StringDecoder}; its static members are reached through this one.
 */
public class StringDecrypter extends StringDecoder {

    public static String decrypt(String str, int key) {
        return decode(str, key);
    }
}
