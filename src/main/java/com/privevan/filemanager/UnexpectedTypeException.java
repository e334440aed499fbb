/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public
class
UnexpectedTypeException
extends
RuntimeException
{
}
