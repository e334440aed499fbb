/*
 * An IOException that keeps its own cause field instead of handing it to the superclass
 * constructor. When that cause is set, the full printed stack trace of the cause is added to the
 * toString output.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TracedIOException extends IOException {

	private Throwable cause;
	public TracedIOException() {
		super();
	}
	public TracedIOException(String m) {
		super(m);
	}
	public TracedIOException(String m, Throwable t) {
		super(m);
		cause = t;
	}
	public TracedIOException(Throwable t) {
		super();
		cause = t;
	}

	public Throwable getRootCause()	{
		return cause;
	}

	@Override
	public String toString()	{
		if (this.cause == null)
			return super.toString();
		// With no stored cause the result matches IOException's toString. Otherwise the message
		// line is followed by a newline and the cause's trace.
		StringWriter stackText = new StringWriter();
		PrintWriter printer = new PrintWriter(stackText);
		cause.printStackTrace(printer);
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append("\n");
		sb.append(stackText);
		return sb.toString();
	}
}
