package com.privevan.filemanager;

public final class SftpConnectRunnable implements Runnable {
    private final CloudKeyManager manager;
    private final String option;
    private final String sourcePath;
    private final String targetPath;

    public SftpConnectRunnable(final CloudKeyManager manager, final String sourcePath, final String targetPath, final String option) {
        this.manager = manager;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.option = option;
    }

    @Override
    public void run() {
        try {
            CloudKeyManager cloudKeyManager = this.manager;
            int parseInt = Integer.parseInt("0");
            SftpConnectRunnable task = null;
            String source;
            if (parseInt != 0) {
                source = null;
            } else {
                source = sourcePath;
                task = this;
            }
            cloudKeyManager.transfer(source, task.targetPath, option);
        } catch (TransferException e) {
        }
    }
}
