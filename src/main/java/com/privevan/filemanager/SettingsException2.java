/*
 * Unchecked exception type with nothing added to RuntimeException.
 */
package com.privevan.filemanager;

public class SettingsException2 extends RuntimeException {}
