/*
 * RuntimeException subclass that adds nothing beyond its distinct type.
 */
package com.privevan.filemanager;

public class ThemeFault extends RuntimeException {
}
