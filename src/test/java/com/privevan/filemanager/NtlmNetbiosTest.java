/*
 * Checks name resolution, plus Rc4Cipher and Guid, against a NetBIOS name service started in the
 * same process and a temporary lmhosts file. startNameService writes the process-wide Config
 * settings (port, retry timeout, the names the service answers, the lmhosts path) before any
 * lookup runs. stop closes the service, deletes the file and overwrites the lmhosts path. The
 * resolution tests cover a literal address, a DNS name, an lmhosts entry and a direct name query;
 * the other two tests compare Rc4Cipher and Guid output with fixed values.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jcifs.Config;

/** HostAddress over lmhosts, DNS and the NetBIOS name service stand-in; Rc4Cipher and Guid. */
public class NtlmNetbiosTest {

    private static NameServiceStandIn nameService;
    private static File lmhosts;

    @BeforeClass
    public static void startNameService() throws Exception {
        Config.setProperty("jcifs.netbios.port", "0");
        Config.setProperty("jcifs.netbios.retryTimeout", "1000");
        Config.setProperty(NameServiceStandIn.NAMES, "FILESRV=127.0.0.1");
        nameService = NameServiceStandIn.start();
        lmhosts = File.createTempFile("lmhosts", ".txt");
        try (FileWriter w = new FileWriter(lmhosts)) {
            w.write("# test names\n127.0.0.1   ARCHIVE   #PRE\n");
        }
        Config.setProperty("jcifs.netbios.lmhosts", lmhosts.getPath());
    }

    @AfterClass
    public static void stop() {
        nameService.close();
        lmhosts.delete();
        // Config is static, so the lmhosts path is overwritten to keep later tests in the same JVM
        // from using the deleted file.
        Config.setProperty("jcifs.netbios.lmhosts", "");
    }

    /** A literal stands for itself; its NetBIOS name comes from a node status query. */
    @Test
    public void literalAddressLearnsItsNameByNodeStatus() throws Exception {
        HostAddress[] all = HostAddress.resolveAll("127.0.0.1", false);
        assertEquals(1, all.length);
        assertEquals("127.0.0.1", all[0].getHostAddress());
        assertEquals("FILESRV", all[0].getHostName());
        // The cast fails unless resolveAll returned a NetbiosAddress, and fromStatus must be set
        // for a name learnt from the status query.
        assertTrue(((NetbiosAddress) all[0].getAddress()).fromStatus);
    }

    @Test
    public void dnsNameAndLmhostsName() throws Exception {
        HostAddress local = HostAddress.resolveByName("localhost");
        // localhost is found through DNS, so getAddress gives an InetAddress, while archive is
        // found only in lmhosts.
        assertTrue(((InetAddress) local.getAddress()).isLoopbackAddress());
        HostAddress archive = HostAddress.resolveByName("archive");
        assertEquals("ARCHIVE", archive.getNetbiosName());
        assertEquals("127.0.0.1", archive.getHostAddress());
    }

    @Test
    public void nameQueryToTheNameService() throws Exception {
        // Lower-case filesrv is found and its name comes back in upper case; the query asks for
        // name type 0x20, with no scope, at the loopback address.
        NetbiosAddress found = NetbiosAddress.lookup("filesrv", 0x20, null, InetAddress.getLoopbackAddress());
        assertEquals("127.0.0.1", found.getHostAddress());
        assertEquals("FILESRV", found.getNetbiosName());
        try {
            // A name missing from the service's list must end in UnknownHostException.
            NetbiosAddress.lookup("NOSUCHNAME", 0x20, null, InetAddress.getLoopbackAddress());
            fail("unknown name resolved");
        } catch (UnknownHostException expected) {
        }
    }

    /** The RC4 example with the key "Key": same call encrypts and decrypts. */
    @Test
    public void rc4() {
        byte[] plain = "Plaintext".getBytes();
        byte[] cipher = new byte[plain.length];
        // Two ciphers with the same key start from the same state, so applying the transform to
        // the ciphertext restores the plaintext.
        new Rc4Cipher("Key".getBytes()).transform(plain, 0, plain.length, cipher, 0);
        assertArrayEquals(NtlmMessagesTest.hex("bbf316e8d940af0ad3"), cipher);
        byte[] back = new byte[plain.length];
        new Rc4Cipher("Key".getBytes()).transform(cipher, 0, cipher.length, back, 0);
        assertArrayEquals(plain, back);
    }

    @Test
    public void guidParsesAndPrints() {
        String text = "6BFFD098-A112-3610-9833-46C3F87E345A";
        // Parsing accepts lower-case hex while toString prints upper case, and the copy
        // constructor gives the same text.
        Guid guid = new Guid(text.toLowerCase());
        assertEquals(text, guid.toString());
        assertEquals(text, new Guid(guid).toString());
        try {
            // Z in the last group is not a hex digit, so the constructor throws
            // IllegalArgumentException.
            new Guid("6BFFD098-A112-3610-9833-46C3F87E345Z");
            fail("bad hex accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
