/*
 * An unchecked exception type that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ArchiveRuntimeException extends RuntimeException
{


}
