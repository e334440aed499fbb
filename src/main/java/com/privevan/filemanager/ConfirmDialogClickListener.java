/*
 * Stores a pending connection's fingerprint, host, port, name, credentials and save flag when
 * built. A dialog click hands all of them, plus the dialog and the pressed button index, to the
 * owner's handleConfirm.
 */
package com.privevan.filemanager;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private final SftpConnectHandler owner;
    private final String fingerprint;
    private final String host;
    private final int port;
    private final String name;
    private final String username;
    private final String password;
    private final boolean save;

    public ConfirmDialogClickListener(SftpConnectHandler owner,
                                      String fingerprint,
                                      String host,
                                      int port,
                                      String name,
                                      String username,
                                      String password,
                                      boolean save) {
        this.owner = owner;
        this.fingerprint = fingerprint;
        this.host = host;
        this.port = port;
        this.name = name;
        this.username = username;
        this.password = password;
        this.save = save;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The eight captured values go out unchanged in constructor order, then dialog and which.
        owner.handleConfirm(this.fingerprint, this.host, this.port, this.name, this.username,
                this.password, this.save, dialog, which);
    }
}
