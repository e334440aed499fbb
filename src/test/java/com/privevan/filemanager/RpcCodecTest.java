/*
 * Tests DCE/RPC encoding and calls over the named pipes of SmbStandInServer. The server starts
 * once for the class, shares a temporary folder as docs and registers srvsvc, lsarpc and samr
 * services. Each pipe test opens an RpcPipeConnection to IPC$, with the binding for the interface
 * it calls, and closes it at the end. The bind tests also encode RpcBind PDUs directly through
 * BinaryStream, feed them to a freshly built service's transact, and decode the reply with
 * RpcBind.readFrom.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.privevan.filemanager.smbserver.RpcStandInService;
import com.privevan.filemanager.smbserver.SmbStandInServer;

/** DCE/RPC: binds encoded and decoded through BinaryStream, and calls through named pipes of the stand-in server. */
public class RpcCodecTest {

    private static SmbStandInServer server;
    private static File folder;

    @BeforeClass
    public static void startServer() throws IOException {
        folder = Files.createTempDirectory("rpcshare").toFile();
        // srvsvc is told about the same docs share so that share queries find it, and lsarpc is
        // given the name the policy query returns.
        server = new SmbStandInServer().addShare("docs", folder)
                .registerPipe("srvsvc", RpcStandInService.srvsvc().addShare("docs", folder))
                .registerPipe("lsarpc", RpcStandInService.lsarpc("backup$"))
                .registerPipe("samr", RpcStandInService.samr(false));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.close();
    }

    /** The binding NamedPropertyBag holds for an interface syntax "uuid:major.minor". */
    private static NamedPropertyBag binding(Object syntax) {
        // Syntax strings have the form uuid:major.minor, so a syntax ending in :3.0 gives major 3
        // and minor 0. A value that is not a String fails the cast.
        String s = (String) syntax;
        NamedPropertyBag bag = new NamedPropertyBag("ncacn_np", "localhost");
        bag.uuid = new Guid(s.substring(0, s.indexOf(':')));
        bag.majorVersion = Integer.parseInt(s.substring(s.indexOf(':') + 1, s.indexOf('.')));
        bag.minorVersion = Integer.parseInt(s.substring(s.indexOf('.') + 1));
        return bag;
    }

    private static RpcPipeConnection pipe(String name, Object syntax) throws IOException {
        // The pipe URL is the server's IPC$ URL followed by PIPE/ and the pipe name.
        return new RpcPipeConnection(server.url("IPC$") + "PIPE/" + name, binding(syntax), null);
    }

    private static byte[] encode(RpcMessage message) throws IOException {
        BinaryStream out = new BinaryStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    @Test
    public void bindIsEncodedAndItsAcknowledgementDecoded() throws Exception {
        RpcPipeConnection connection = pipe("srvsvc", SrvsvcInterface.getSyntax());
        RpcBind bind = new RpcBind(binding(SrvsvcInterface.getSyntax()), connection);
        byte[] pdu = encode(bind);
        // 72 bytes: a 16-byte common header, 12 bytes of bind fields, a 4-byte context header and
        // two 20-byte syntaxes (each a 16-byte uuid plus a 4-byte version).
        assertEquals(72, pdu.length);
        // Byte 2 is the PDU type, 11 for a bind, and byte 8 is the low byte of the little-endian
        // fragment length.
        assertEquals(11, pdu[2]);
        assertEquals(72, pdu[8] & 0xff);
        // abstract syntax: the srvsvc uuid (first field little-endian) and version 3.0
        assertEquals(0x4b324fc8, readInt(pdu, 32));
        // The version is read as one little-endian int, so major 3 and minor 0 read as 3.
        assertEquals(3, readInt(pdu, 48));
        // transfer syntax NDR version 2
        assertEquals(0x8a885d04, readInt(pdu, 52));
        assertEquals(2, readInt(pdu, 68));
        connection.close();

        // A fresh srvsvc service answers the bind with type 12, a bind acknowledgement; result 0
        // and a null getResult mark acceptance.
        byte[] ack = RpcStandInService.srvsvc().transact(pdu);
        RpcBind answer = new RpcBind();
        answer.readFrom(new BinaryStream(ack, ack.length));
        assertEquals(12, answer.ptype);
        assertEquals(0, answer.result);
        assertNull(answer.getResult());

        // a bind to another interface is rejected with the provider-rejection result
        byte[] nack = RpcStandInService.srvsvc().transact(encode(
                new RpcBind(binding(Samr.getSyntax()), connection)));
        RpcBind rejected = new RpcBind();
        rejected.readFrom(new BinaryStream(nack, nack.length));
        assertEquals(2, rejected.result);
        assertNotNull(rejected.getResult());
    }

    @Test
    public void shortBufferIsAConformanceError() throws Exception {
        byte[] ack = RpcStandInService.srvsvc().transact(encode(
                new RpcBind(binding(SrvsvcInterface.getSyntax()), pipe("srvsvc", SrvsvcInterface.getSyntax()))));
        // Dropping the last 8 bytes leaves fewer bytes than the acknowledgement needs, and
        // readFrom must throw ConformanceException instead of reading past the end.
        byte[] cut = Arrays.copyOf(ack, ack.length - 8);
        try {
            new RpcBind().readFrom(new BinaryStream(cut, cut.length));
            fail("decoded a truncated bind acknowledgement");
        } catch (ConformanceException expected) {
        }
    }

    @Test
    public void shareSecurityComesThroughTheSrvsvcPipe() throws Exception {
        RpcPipeConnection connection = pipe("srvsvc", SrvsvcInterface.getSyntax());
        try {
            NetrShareGetInfoRequest call = new NetrShareGetInfoRequest("localhost", "docs");
            connection.sendrecv(call);
            AccessControlEntry[] entries = call.loadEntries();
            // The reply for the docs share must decode into exactly one access control entry.
            assertEquals(1, entries.length);
            assertTrue(entries[0].isAllow());             // an access-allowed entry
            // The expected mask follows the folder's writability for the test process, so the test
            // reads it the same way.
            assertEquals(folder.canWrite() ? 0x1F01FF : 0x1200A9, entries[0].getAccessMask());

            NetrShareGetInfoRequest missing = new NetrShareGetInfoRequest("localhost", "nosuchshare");
            connection.sendrecv(missing);
            // For an unknown share the call itself completes: the error is in result, and no
            // entries are returned.
            assertEquals(RpcStandInService.NERR_NET_NAME_NOT_FOUND, missing.result);
            assertNull(missing.loadEntries());
        } finally {
            connection.close();
        }
    }

    @Test
    public void samrConnectFallsBackThenOpensDomainAndAlias() throws Exception {
        RpcPipeConnection connection = pipe("samr", Samr.getSyntax());
        try {
            // the stand-in has no SamrConnect4: its operation-range fault makes the opener use SamrConnect2
            SamrServerHandle server = new SamrServerHandle(connection, "localhost", 0x2000000);
            // This builds SID S-1-5-32: authority 5 in the last byte of the six-byte identifier
            // authority, and one sub-authority, 32.
            RpcTypes.RpcSid builtin = new RpcTypes.RpcSid();
            builtin.identifierAuthority[5] = 5;
            builtin.subAuthority = new int[] {32};
            SamrDomainHandle domain = new SamrDomainHandle(connection, server, 0x2000000, builtin);
            // Alias 544 exists in that domain; 999 does not and is refused with
            // STATUS_NO_SUCH_ALIAS.
            new SamrAliasHandle(connection, domain, 0x2000000, 544);
            try {
                new SamrAliasHandle(connection, domain, 0x2000000, 999);
                fail("opened an alias the domain does not have");
            } catch (SmbException e) {
                assertEquals(RpcStandInService.STATUS_NO_SUCH_ALIAS, e.getErrorCode());
            }
            // Sub-authority 33 gives a domain the service does not know, so opening it fails with
            // STATUS_NO_SUCH_DOMAIN.
            builtin.subAuthority = new int[] {33};
            try {
                new SamrDomainHandle(connection, server, 0x2000000, builtin);
                fail("opened an unknown domain");
            } catch (SmbException e) {
                assertEquals(RpcStandInService.STATUS_NO_SUCH_DOMAIN, e.getErrorCode());
            }
        } finally {
            connection.close();
        }
    }

    @Test
    public void lsaPolicyIsOpenedAndQueriedAndAWrongBindRefused() throws Exception {
        RpcPipeConnection connection = pipe("lsarpc", Lsarpc.getSyntax());
        LsaPolicyHandle policy = new LsaPolicyHandle(connection, "localhost", 0x2000000);
        ShortStringBuffer name = new ShortStringBuffer(false);
        // Information class 4 is requested, and the reply's name is decoded into the
        // ShortStringBuffer passed in.
        LsarQueryInformationPolicyRequest query = new LsarQueryInformationPolicyRequest(policy, (short) 4, name);
        connection.sendrecv(query);
        assertEquals(0, query.result);
        // The name is the one given to RpcStandInService.lsarpc at setup.
        assertEquals("backup$", name.toString());
        connection.close();

        // the samr pipe refuses a bind to lsarpc, so the call never goes out
        RpcPipeConnection wrong = pipe("samr", Lsarpc.getSyntax());
        try {
            new LsaPolicyHandle(wrong, "localhost", 0x2000000);
            fail("bound lsarpc on the samr pipe");
        } catch (CodedIOException expected) {
        } finally {
            wrong.close();
        }
    }

    private static int readInt(byte[] b, int off) {
        // Little-endian: the bytes 04 5d 88 8a give 0x8a885d04.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }
}
