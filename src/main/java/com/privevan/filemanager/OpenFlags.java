/*
 * Integer bit flags, each set to a single distinct power of two, so any set of them can be
 * combined with bitwise OR without overlap. FLAG_SIGN_BIT is bit 31, the sign bit of an int.
 */
package com.privevan.filemanager;

public interface OpenFlags {
    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_4 = 4;
    int FLAG_16 = 16;
    int FLAG_32 = 32;
    int FLAG_64 = 64;
    int FLAG_128 = 128;
    int FLAG_256 = 256;
    int FLAG_512 = 512;
    int FLAG_8192 = 8192;
    int FLAG_16384 = 16384;
    int FLAG_32768 = 32768;
    int FLAG_65536 = 65536;
    int FLAG_131072 = 131072;
    int FLAG_262144 = 262144;
    int FLAG_524288 = 524288;
    int FLAG_1048576 = 1048576;
    int FLAG_2097152 = 2097152;
    int FLAG_4194304 = 4194304;
    int FLAG_536870912 = 536870912;
    int FLAG_1073741824 = 1073741824;
    int FLAG_8388608 = 8388608;
    int FLAG_4096 = 4096;
    int FLAG_SIGN_BIT = -2147483648;
}
