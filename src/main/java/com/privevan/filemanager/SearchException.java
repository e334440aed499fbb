/*
 * Unchecked exception with no members of its own.
 */
package com.privevan.filemanager;

public class SearchException extends RuntimeException{

}
