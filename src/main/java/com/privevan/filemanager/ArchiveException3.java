/*
 * Declares an unchecked exception that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ArchiveException3
extends RuntimeException {
}
