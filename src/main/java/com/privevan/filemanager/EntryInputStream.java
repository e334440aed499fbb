package com.privevan.filemanager;

import java.io.IOException;

/** The input stream of a pipe opened for transactions (UrlStreamConnection's raw/direct modes). */
public class EntryInputStream extends PipeBuffer {

    public EntryInputStream(UrlStreamConnection pipe) throws IOException {
        super(pipe, (pipe.mode & 0xFFFF00FF) | FileEntry.O_EXCL);
    }
}
