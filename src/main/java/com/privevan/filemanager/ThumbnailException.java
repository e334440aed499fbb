/*
 * Unchecked exception that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ThumbnailException extends RuntimeException{
}
