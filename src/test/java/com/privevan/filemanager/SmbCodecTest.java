package com.privevan.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** SMB message framing through the project's own message classes, and its error paths. */
public class SmbCodecTest {

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8);
    }

    private static int i32(byte[] b, int i) {
        return u16(b, i) | (u16(b, i + 2) << 16);
    }

    /** A write AndX request (WriteAndXRequest): header, AndX words, and the data where its offset says. */
    @Test
    public void writeAndXRequestBytes() {
        byte[] data = {10, 20, 30, 40, 50};
        WriteAndXRequest request = new WriteAndXRequest();
        request.setParams(0x4001, 0x1_0000_0010L, 7, data, 1, 3);
        request.tid = 3;
        request.uid = 100;
        request.mid = 9;
        byte[] buf = new byte[256];
        int length = request.encodeMessage(buf, 4);

        assertArrayEquals(new byte[] {(byte) 0xFF, 'S', 'M', 'B', 0x2F}, Arrays.copyOfRange(buf, 4, 9));
        assertEquals(3, u16(buf, 4 + 24));
        assertEquals(100, u16(buf, 4 + 28));
        assertEquals(9, u16(buf, 4 + 30));
        int words = 4 + 33;
        assertEquals(14, buf[4 + 32]);
        assertEquals(0xFF, buf[words] & 0xFF);          // no chained command
        assertEquals(0x4001, u16(buf, words + 4));      // fid
        assertEquals(0x10, i32(buf, words + 6));        // offset, low 32 bits
        assertEquals(7, u16(buf, words + 16));          // remaining
        assertEquals(3, u16(buf, words + 20));          // data length
        int dataOffset = u16(buf, words + 22);
        assertEquals(1, i32(buf, words + 24));          // offset, high 32 bits
        assertArrayEquals(new byte[] {20, 30, 40}, Arrays.copyOfRange(buf, 4 + dataOffset, 4 + dataOffset + 3));
        int byteCount = u16(buf, words + 28);
        assertEquals(4 + dataOffset + 3, words + 30 + byteCount);
        assertEquals(33 + 28 + 2 + byteCount, length);
    }

    /** A data count larger than the bytes the message carries is refused, not copied. */
    @Test
    public void shortBufferIsRefused() {
        byte[] buf = transactionResponse(new byte[0], new byte[] {1, 2, 3, 4}, 400);
        WaitNamedPipeResponse response = new WaitNamedPipeResponse();
        response.buffer = new byte[1024];
        try {
            response.decodeMessage(buf, 4);
            fail("a part beyond the message must not be read");
        } catch (BufferRuntimeException expected) {
            // refused
        }
    }

    /** A fault code known to the table gets its message; an unknown one its hex value. */
    @Test
    public void unknownCodeKey() {
        assertEquals(RpcFaultCodes.MESSAGES[7], new CodedIOException(RpcFaultCodes.FAULT_UNK_IF).getMessage());
        String unknown = new CodedIOException(0x1234ABCD).getMessage();
        assertTrue(unknown.endsWith(ByteUtils.toHexString(0x1234ABCD, 8)));
        SmbException error = new SmbException(0xC0000034, false);
        assertEquals(0xC0000034, error.getErrorCode());
    }

    /** NetBIOS session frames: a header written over an earlier, larger one reads back its own size; the end reads -1. */
    @Test
    public void sessionFrames() throws IOException {
        byte[] buf = new byte[8];
        buf[1] = 1;                                     // the size flag of a frame of over 64 KiB
        assertEquals(4, new SessionRetargetResponse().writeWireFormat(buf, 0));
        assertEquals(0, SessionServicePacket.readLength(buf, 0));
        DecodingInputStream in = new DecodingInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 2, 7, 9}));
        assertEquals(7, in.read());
        assertEquals(9, in.read());
        assertEquals(-1, in.read());
    }

    /** An SMB header, wordCount 10 transaction words, then pad, parameters, pad, data. */
    private static byte[] transactionResponse(byte[] params, byte[] data, int claimedDataCount) {
        byte[] b = new byte[4 + 32 + 1 + 20 + 2 + 1 + params.length + 3 + data.length];
        b[4] = (byte) 0xFF;
        b[5] = 'S';
        b[6] = 'M';
        b[7] = 'B';
        b[8] = 0x32;
        b[4 + 32] = 10;
        int w = 4 + 33;
        int paramOffset = 56;
        int dataOffset = (paramOffset + params.length + 3) & ~3;
        BaseByteCodec.writeInt2(params.length, b, w);
        BaseByteCodec.writeInt2(claimedDataCount, b, w + 2);
        BaseByteCodec.writeInt2(params.length, b, w + 6);
        BaseByteCodec.writeInt2(paramOffset, b, w + 8);
        BaseByteCodec.writeInt2(claimedDataCount, b, w + 12);
        BaseByteCodec.writeInt2(dataOffset, b, w + 14);
        BaseByteCodec.writeInt2(b.length - (w + 22), b, w + 20);
        System.arraycopy(params, 0, b, 4 + paramOffset, params.length);
        System.arraycopy(data, 0, b, 4 + dataOffset, data.length);
        return b;
    }
}
