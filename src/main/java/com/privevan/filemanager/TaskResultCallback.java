package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult;

public final class TaskResultCallback implements AsyncTaskResult.Callback {
    private final CloudKeyManager listener;
    private final String path;
    private final int index;
    private final String title;
    private final String mimeType;
    private final String extension;
    private final boolean recursive;

    public TaskResultCallback(CloudKeyManager cloudKeyManager, String path, int index, String title, String mimeType, String extension, boolean recursive) {
        this.listener = cloudKeyManager;
        this.path = path;
        this.index = index;
        this.title = title;
        this.mimeType = mimeType;
        this.extension = extension;
        this.recursive = recursive;
    }

    @Override // com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult.Callback
    public void onResult(Object result) {
        CloudKeyManager localListener = this.listener;
        String localPath = Integer.parseInt("0") != 0 ? null : this.path;
        int localIndex = Integer.parseInt("17") != 0 ? Integer.parseInt("0") != 0 ? 1 : this.index : 1;
        String localTitle = Integer.parseInt("0") != 0 ? null : this.title;
        String localMime = Integer.parseInt("0") != 0 ? null : this.mimeType;
        String localExtension = Integer.parseInt("0") != 0 ? null : this.extension;
        boolean localRecursive = false;
        if (Integer.parseInt("0") == 0) {
            localRecursive = this.recursive;
        }
        localListener.handleTaskResult(localPath, localIndex, localTitle, localMime, localExtension, localRecursive, (AsyncTaskResult) result);
    }
}
