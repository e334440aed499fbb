/*
 * Implements the RC4 stream cipher. init permutes a 256-byte state from the key, and transform
 * XORs data with keystream bytes drawn from that state. The state and both indices persist between
 * transform calls, so successive calls continue one keystream. The no-argument constructor leaves
 * state null, so init must run before transform.
 */
package com.privevan.filemanager;

public class Rc4Cipher {

    public byte[] state;
    public int index;
    public int secondIndex;

    public void init(byte[] key, int offset, int length) {
        this.state = new byte[256];
        for (this.index = 0; this.index < 256; this.index++) {
            this.state[this.index] = (byte) this.index;
        }
        this.secondIndex = 0;
        for (this.index = 0; this.index < 256; this.index++) {
            // The key is read cyclically, so with length 5, step 7 reads key[offset + 2]; a length
            // of zero makes the modulo throw ArithmeticException.
            this.secondIndex = (this.secondIndex + this.state[this.index] + key[offset + (this.index % length)]) & 255;
            byte t = this.state[this.index];
            this.state[this.index] = this.state[this.secondIndex];
            this.state[this.secondIndex] = t;
        }
        // Both indices are reset so that the keystream starts from a fixed position after each
        // init.
        this.secondIndex = 0;
        this.index = 0;
    }

    public Rc4Cipher() {
    }

    public Rc4Cipher(byte[] keyData) {
        init(keyData, 0, keyData.length);
    }

    public void transform(byte[] input, int offset, int length, byte[] result,
                          int resultOffset) {
        for (int i = offset; i < offset + length; i++) {
            this.index = (this.index + 1) & 255;
            this.secondIndex = (this.secondIndex + this.state[this.index]) & 255;
            byte t = this.state[this.index];
            this.state[this.index] = this.state[this.secondIndex];
            this.state[this.secondIndex] = t;
            result[resultOffset++] = (byte) (input[i] ^ this.state[(this.state[this.index] + this.state[this.secondIndex]) & 255]);
        }
    }
}
