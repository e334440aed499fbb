/*
 * Adapts a libsuperuser command-result callback. Each result from the root shell is handed,
 * together with the context and list fragment given at construction, to
 * AppDialogs.handleCommandResult.
 */
package com.privevan.filemanager;

import android.content.Context;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

public final class ShellResultListener implements Shell.OnCommandResultListener {
    private final Context context;
    private final FileListFragment host;

    public ShellResultListener(Context context, FileListFragment list) {
        this.context = context;
        this.host = list;
    }

    @Override // eu.chainfire.libsuperuser.Shell.OnCommandResultListener
    public void onCommandResult(int commandCode, int exitCode, List output) {
        AppDialogs.handleCommandResult(this.context, Integer.parseInt("0") != 0 ? null : this.host, commandCode, exitCode, output);
    }
}
