/*
 * Async result callback that casts the result to a KeyPair and passes it to the SFTP handler's
 * onKeyPairRead.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult;

import java.security.KeyPair;

public final class KeyPairResultCallback implements AsyncTaskResult.Callback {

    private final SftpConnectHandler keyPairHandler;

    public KeyPairResultCallback(SftpConnectHandler keyPairHandler) {
        this.keyPairHandler = keyPairHandler;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a KeyPair or null for the cast; a KeyPairException from the handler
        // is ignored.
        try {
            keyPairHandler.onKeyPairRead((KeyPair) result);
        } catch (KeyPairException e) {
            // Do nothing
        }
    }
}
