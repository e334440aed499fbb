/*
 * Adjusts the SSHJ client setup: a static helper edits the process-wide JCE provider list, and
 * overrides of DefaultConfig choose the random source and the signature algorithms. The helper
 * acts on the JVM-wide provider list, independently of any config instance.
 */
package com.privevan.filemanager;

import java.security.Security;

import net.schmizz.sshj.DefaultConfig;
import net.schmizz.sshj.signature.SignatureDSA;
import net.schmizz.sshj.signature.SignatureRSA;
import net.schmizz.sshj.transport.random.JCERandom;
import net.schmizz.sshj.transport.random.SingletonRandomFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Sets up Cryptography related factories.
 */
public class CryptoSshConfig extends DefaultConfig {

    public static void installBouncyCastleProvider() {
        // Drops the provider whose name StringDecoder.concat builds, before the two new providers
        // are appended.
        Security.removeProvider(StringDecoder.concat(49, ""));

        // Spongy Castle goes to the end of the provider list, Bouncy Castle after it
        Security.insertProviderAt(new org.spongycastle.jce.provider.BouncyCastleProvider(), Security.getProviders().length + 1);

        Security.insertProviderAt(new BouncyCastleProvider(), Security.getProviders().length + 1);
    }

    /**
     * @see DefaultConfig#initRandomFactory(boolean)
     */
    @Override
    public void initRandomFactory(boolean blocking) {
        try {
            // One JCE-backed random instance is shared by every consumer, whatever the blocking
            // flag says.
            setRandomFactory(new SingletonRandomFactory(new JCERandom.Factory()));
        } catch (RandomInitException e) {
        }
    }

    @Override
    public void initSignatureFactories() {
        // Replaces the inherited signature list with just RSA and DSA.
        setSignatureFactories(new SignatureRSA.Factory(),
                new SignatureDSA.Factory());
    }
}
