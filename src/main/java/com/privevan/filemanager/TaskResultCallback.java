/*
 * Holds the SFTP connection details captured when an async task starts: host, port, display name,
 * credentials and the save choice. When the task reports a result, it passes those details and the
 * result to the handler's handleTaskResult.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult;

public final class TaskResultCallback implements AsyncTaskResult.Callback {
    private final SftpConnectHandler listener;
    private final String host;
    private final int port;
    private final String name;
    private final String username;
    private final String password;
    private final boolean save;

    public TaskResultCallback(SftpConnectHandler handler, String host, int port, String name, String username, String password, boolean save) {
        this.listener = handler;
        this.host = host;
        this.port = port;
        this.name = name;
        this.username = username;
        this.password = password;
        this.save = save;
    }

    @Override
    public void onResult(Object result) {
        SftpConnectHandler localListener = this.listener;
        String localHost = Integer.parseInt("0") != 0 ? null : this.host;
        // Both conditions resolve to the stored port, so the value 1 is never used.
        int localPort = Integer.parseInt("17") != 0 ? Integer.parseInt("0") != 0 ? 1 : this.port : 1;
        String localName = Integer.parseInt("0") != 0 ? null : this.name;
        String localUsername = Integer.parseInt("0") != 0 ? null : this.username;
        String localPassword = Integer.parseInt("0") != 0 ? null : this.password;
        boolean localSave = false;
        if (Integer.parseInt("0") == 0) {
            localSave = this.save;
        }
        localListener.handleTaskResult(localHost, localPort, localName, localUsername, localPassword, localSave, (AsyncTaskResult) result);
    }
}
