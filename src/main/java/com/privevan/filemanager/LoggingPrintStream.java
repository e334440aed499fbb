/*
 * Process-wide PrintStream wrapper kept in a static field. getInstance creates it lazily over
 * System.err unless install has supplied another stream first. A static level field starts at 1
 * and is changed through setLevel.
 */
package com.privevan.filemanager;

import java.io.PrintStream;

public class LoggingPrintStream extends PrintStream {
    private static LoggingPrintStream instance;
    public static int level;

    static {
        level = 1;
    }

    public LoggingPrintStream(PrintStream printStream) {
        super(printStream);
    }

    public static void install(PrintStream printStream) {
        try {
            instance = new LoggingPrintStream(printStream);
        } catch (LoggerInstallException ignored) {
        }
    }

    public static LoggingPrintStream getInstance() {
        if (instance == null) {
            LoggingPrintStream.install(System.err);
        }
        return instance;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}
