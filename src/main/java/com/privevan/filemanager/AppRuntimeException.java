/*
 * An unchecked exception type that adds no members to RuntimeException.
 */
package com.privevan.filemanager;

public class AppRuntimeException extends RuntimeException{
}
