/*
 * Checked IOException carrying a caller-supplied message; two shared message constants are offered
 * for callers to pass in.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class ConformanceException extends IOException {
  public static final String REF_NULL_MESSAGE = "ref pointer cannot be null";
  public static final String CONFORMANCE_MESSAGE = "invalid array conformance";

  public ConformanceException(String message) {
    super(message);
  }
}
