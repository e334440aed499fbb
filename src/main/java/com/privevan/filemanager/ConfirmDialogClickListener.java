package com.privevan.filemanager;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private final SftpConnectHandler owner;
    private final String filePath;
    private final String fileName;
    private final int fileType;
    private final String destPath;
    private final String destName;
    private final String destExtra;
    private final boolean overwrite;

    public ConfirmDialogClickListener(SftpConnectHandler owner,
                                      String filePath,
                                      String fileName,
                                      int fileType,
                                      String destPath,
                                      String destName,
                                      String destExtra,
                                      boolean overwrite) {
        this.owner = owner;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.destPath = destPath;
        this.destName = destName;
        this.destExtra = destExtra;
        this.overwrite = overwrite;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.handleConfirm(this.filePath, this.fileName, this.fileType, this.destPath, this.destName,
                this.destExtra, this.overwrite, dialog, which);
    }
}
