/*
 * Keeps text as 16-bit units with byte-count fields inherited from the base string type. An
 * instance is copied from another one, built from a Java string, or left to be filled later.
 * toString reverses the string constructor.
 */
package com.privevan.filemanager;

/**
 * Text stored as a buffer of 16-bit code units, optionally followed by a zero terminator.
 */
public class ShortStringBuffer extends RpcTypes.RpcUnicodeString {

    public boolean terminated;

    public ShortStringBuffer(RpcTypes.RpcUnicodeString string, boolean terminated) {
        super();
        // The buffer array reference is shared, not copied, so element changes show in both
        // objects.
        this.length = string.length;
        this.maximumLength = string.maximumLength;
        this.buffer = string.buffer;
        this.terminated = terminated;
    }

    public ShortStringBuffer(String text, boolean terminated) {
        super();
        this.terminated = terminated;
        int size = text.length() + (terminated ? 1 : 0);
        // Lengths count bytes, two per unit including the terminator: "abc" terminated gives size
        // 4 and length 8.
        length = (short) (2 * size);
        maximumLength = (short) (2 * size);
        buffer = new short[size];

        int i = 0;
        for (; i < text.length(); i++) {
            buffer[i] = (short) text.charAt(i);
        }
        if (terminated) {
            buffer[i] = 0;
        }
    }

    /**
     * Only the terminator flag is set; length and buffer keep whatever the base constructor
     * leaves.
     */
    public ShortStringBuffer(boolean terminated) {
        super();
        this.terminated = terminated;
    }

    @Override
    public String toString() {
        // Worked case: length 8 gives 4 units, and dropping the terminator leaves 3 chars, "abc".
        int size = length / 2;
        if (terminated) {
            size--;
        }

        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) buffer[i];
        }
        return new String(chars, 0, size);
    }
}
