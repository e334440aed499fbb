/*
 * Passes an AsyncTaskResult callback's result to KeyPairProvider as a KeyPair, along with the
 * result holder and latch given at construction.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult;

import java.security.KeyPair;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards the generated {@link KeyPair} together with the result holder and the latch.
 */
public final class KeyPairCallback implements AsyncTaskResult.Callback {

    private final AtomicReference resultRef;
    private final CountDownLatch latch;

    public KeyPairCallback(AtomicReference resultRef, CountDownLatch latch) {
        this.resultRef = resultRef;
        this.latch = latch;
    }

    @Override
    public void onResult(Object result) {
        try {
            // A result that is not a KeyPair throws ClassCastException, which is not caught; a
            // KeyCallbackException from the provider is dropped.
            KeyPairProvider.onKeyPairReady(resultRef, latch, (KeyPair) result);
        } catch (KeyCallbackException ignored) {
        }
    }

}
