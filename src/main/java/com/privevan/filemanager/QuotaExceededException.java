/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public
class
QuotaExceededException
extends
RuntimeException
{
}
