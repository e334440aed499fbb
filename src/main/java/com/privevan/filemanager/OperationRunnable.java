/*
 * Runnable that, when run, applies one OperationData through a BookmarkDatabaseHelper's
 * runOperation and ignores any BookmarkOperationException.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.database.models.OperationData;

public final class OperationRunnable implements Runnable {
    private final OperationData operation;
    private final BookmarkDatabaseHelper processor;

    public OperationRunnable(BookmarkDatabaseHelper helper, OperationData operationData) {
        this.processor = helper;
        this.operation = operationData;
    }

    @Override
    public void run() {
        try {
            this.processor.runOperation(this.operation);
        } catch (BookmarkOperationException ignored) {
        }
    }
}
