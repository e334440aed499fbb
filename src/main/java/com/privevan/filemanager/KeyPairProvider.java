package com.privevan.filemanager;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyPair;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import net.schmizz.sshj.userauth.keyprovider.PKCS8KeyFile;

/**
 * Reads a PEM private key (in the background) into a {@link KeyPair}.
 */
public final class KeyPairProvider {
    private KeyPairProvider() {
    }

    /**
     * Parses the PEM text in the background and hands the key pair (null when it cannot be read)
     * to the callback on the main thread.
     */
    public static void parse(final String pem, final com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult.Callback callback) {
        new AsyncTask<Void, Void, KeyPair>() {
            @Override
            protected KeyPair doInBackground(Void... voids) {
                return toKeyPair(pem);
            }

            @Override
            protected void onPostExecute(KeyPair keyPair) {
                callback.onResult(keyPair);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void onKeyPairReady(AtomicReference holder, CountDownLatch latch, KeyPair keyPair) {
        holder.set(keyPair);
        latch.countDown();
    }

    /** @return the key pair of the PEM text, null when it is not a readable private key */
    public static KeyPair toKeyPair(String pem) {
        try {
            CryptoSshConfig.installBouncyCastleProvider();
            PKCS8KeyFile keyFile = new PKCS8KeyFile();
            keyFile.init(new StringReader(pem));
            return new KeyPair(keyFile.getPublic(), keyFile.getPrivate());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
