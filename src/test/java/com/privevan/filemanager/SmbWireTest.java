package com.privevan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.privevan.filemanager.smbserver.RpcStandInService;
import com.privevan.filemanager.smbserver.SmbStandInServer;

/** The first-commit SMB messages FileEntry's public calls send, against the stand-in server on loopback. */
public class SmbWireTest {

    private static SmbStandInServer server;
    private static File share;

    @BeforeClass
    public static void startServer() throws IOException {
        share = Files.createTempDirectory("smbwire").toFile();
        server = new SmbStandInServer().addShare("share", share)
                .registerPipe("srvsvc", RpcStandInService.srvsvc().addShare("share", share))
                .registerPipe("echo", request -> request)
                .addReferral("share\\linked", "\\otherhost\\target");
        server.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.close();
    }

    private static File file(String name) throws IOException {
        File f = new File(share, name);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        return f;
    }

    @Test(timeout = 20000)
    public void setLastModifiedSendsSetFileInformation() throws Exception {
        File f = file("times.txt");
        FileEntry entry = new FileEntry(server.url("share") + "times.txt");
        entry.setLastModified(1500000000000L);
        assertEquals(1500000000000L, f.lastModified());
        assertEquals(1500000000000L, entry.lastModified());
    }

    @Test(timeout = 20000)
    public void setAttributesSetsReadOnly() throws Exception {
        File f = file("attrs.txt");
        FileEntry entry = new FileEntry(server.url("share") + "attrs.txt");
        entry.setAttributes(FileEntry.ATTR_READONLY);
        assertFalse(Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE));
        entry.setAttributes(FileEntry.ATTR_ARCHIVE);
        assertTrue(Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE));
    }

    @Test(timeout = 20000)
    public void securityComesFromAnNtTransaction() throws Exception {
        File f = file("secure.txt");
        AccessControlEntry[] entries = new FileEntry(server.url("share") + "secure.txt").getSecurity();
        assertEquals(1, entries.length);
        assertTrue(entries[0].isAllow());                   // access allowed
        assertEquals(f.canWrite() ? 0x1F01FF : 0x1200A9, entries[0].getAccessMask());
    }

    @Test(timeout = 20000)
    public void shareSecurityComesFromTheServerService() throws Exception {
        AccessControlEntry[] entries = new FileEntry(server.url("share")).getShareSecurity();
        assertEquals(1, entries.length);
        assertEquals(share.canWrite() ? 0x1F01FF : 0x1200A9, entries[0].getAccessMask());
        try {
            new FileEntry(server.url("nosuch")).getShareSecurity();
            throw new AssertionError("share security of a share the server lacks");
        } catch (SmbException expected) {
            assertEquals(RpcStandInService.NERR_NET_NAME_NOT_FOUND, expected.getErrorCode());
        }
    }

    @Test(timeout = 20000)
    public void dfsReferralNamesTheTarget() throws Exception {
        String base = server.url("share");
        assertEquals("smb://otherhost/target/sub/file.txt",
                new FileEntry(base + "linked/sub/file.txt").getDfsPath());
        assertNull(new FileEntry(base + "plain/file.txt").getDfsPath());
    }

    @Test(timeout = 20000)
    public void netbiosSessionPortAsksForASessionFirst() throws Exception {
        SmbStandInServer nbt = new SmbStandInServer().addShare("share", share);
        nbt.start(FileEntry.NETBIOS_SESSION_PORT);
        try {
            file("nb.txt");
            assertEquals(3, new FileEntry("smb://localhost:139/share/nb.txt").length());
        } finally {
            nbt.close();
            jcifs.Config.setProperty(SmbStandInServer.PORT_PROPERTY, Integer.toString(server.getPort()));
            System.setProperty(SmbStandInServer.PORT_PROPERTY, Integer.toString(server.getPort()));
        }
    }

    @Test(timeout = 20000)
    public void serverWithoutNtCommandsOpensWithOpenAndX() throws Exception {
        SmbStandInServer old = new SmbStandInServer().addShare("share", share)
                .setCapabilities(SmbStandInServer.CAP_STATUS32);
        old.start();
        try {
            File f = file("old.txt");
            FileEntry entry = new FileEntry(old.url("share") + "old.txt");
            entry.open(FileEntry.O_RDONLY, 0, 0, 0);
            assertEquals(f.lastModified() / 1000 * 1000, entry.lastModified());
            assertEquals(FileEntry.ATTR_ARCHIVE, entry.getFlags() & (FileEntry.ATTR_ARCHIVE | FileEntry.ATTR_DIRECTORY));
            entry.close();
            byte[] read = new byte[4];
            assertEquals(3, new FileEntry(old.url("share") + "old.txt").getInputStream().read(read));
        } finally {
            old.close();
        }
    }

    @Test(timeout = 20000)
    public void availableOfAPipePeeksIt() throws Exception {
        UrlStreamConnection pipe = new UrlStreamConnection(server.url("IPC$") + "PIPE/echo",
                UrlStreamConnection.MODE_READ_WRITE);
        InputStream in = pipe.openInputStream();
        pipe.openOutputStream().write(new byte[] {1, 2, 3, 4, 5});
        assertEquals(5, in.available());
        in.read(new byte[2]);
        assertEquals(3, in.available());
        pipe.close();
    }

    @Test(timeout = 20000)
    public void bitmaskFilterChoosesByAttributes() throws Exception {
        new File(share, "dir").mkdir();
        file("plain.txt");
        FileEntry[] dirs = new FileEntry(server.url("share"))
                .listFiles(new BitmaskEntryFilter("directories", FileEntry.ATTR_DIRECTORY));
        assertEquals(1, dirs.length);
        assertEquals("dir/", dirs[0].getName());
    }
}
