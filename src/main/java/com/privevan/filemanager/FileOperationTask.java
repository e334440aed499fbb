/*
 * Pairs one file with the executor that will process it, as a Runnable that can be handed to a
 * thread or executor.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.filesystem.HybridFile;

/**
 * Hands the given file to the handler when run.
*/
public final class FileOperationTask implements Runnable{
    private final FileOperationExecutor handler;
    private final HybridFile file;
    public FileOperationTask(FileOperationExecutor handler, HybridFile file) { this.handler = handler; this.file = file; }
    @Override
    public void run() {
        try
        {
            // A FileCopyException thrown by the handler is caught here, so run returns normally.
            handler.processFile(file);
        }catch (FileCopyException e){
        }
    }
}
