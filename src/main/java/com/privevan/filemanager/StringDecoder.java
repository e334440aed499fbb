/*
 * Turns encoded string constants back into text by XOR-ing each character with an incrementing
 * key. The three extra overloads only reorder or rename the same call.
 */
package com.privevan.filemanager;

/**
 * Decodes string constants by XOR-ing each character with a rolling key,
 * limited to the bits of a fixed mask.
 */
public class StringDecoder {
    /**
     * With parseInt("0") being 0, shift is 5, so maskBase becomes 4 << 5 = 128 and then 127. The
     * mask is 127 ^ 0x20 = 95. A null str throws on toCharArray, and an empty one gives zero loop
     * passes.
     */
    public static String decode(String str, int key) {
        String marker = "0";
        int zero = Integer.parseInt("0");
        int maskBase = 4;
        int state;
        int shift;
        if (zero != 0) {
            state = 11;
            shift = 4;
        } else {
            state = 13;
            marker = "4";
            shift = 5;
        }
        char[] chars;
        int step;
        int index;
        if (state != 0) {
            chars = str.toCharArray();
            marker = "0";
            step = 0;
            index = 0;
        } else {
            step = state + 9;
            chars = null;
            index = 1;
        }
        int length;
        if (Integer.parseInt(marker) != 0) {
            step += 14;
            length = 1;
        } else {
            length = chars.length;
            step += 5;
        }
        if (step != 0) {
            maskBase = 4 << shift;
        } else {
            chars = null;
            index = 1;
        }
        maskBase--;
        int mask = maskBase ^ 0x20;
        for (; index != length; index++) {
            // & binds tighter than ^, so each char is XOR-ed with key & 95. The key then rises by
            // one per char, so the same letter decodes differently at each position.
            int decoded = chars[index] ^ key & mask;
            key++;
            chars[index] = (char) decoded;
        }
        // intern returns the pooled instance, so equal results share one String object.
        return String.valueOf(chars, 0, length).intern();
    }

    /**
     * Same as decode(str, key), with the arguments swapped.
     */
    public static String decode(int key, String str) {
        return decode(str, key);
    }

    public static String indexOf(String str, int key) {
        return decode(str, key);
    }

    public static String concat(int key, String str) {
        return decode(str, key);
    }
}
