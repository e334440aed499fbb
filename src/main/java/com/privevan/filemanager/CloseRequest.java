/*
 * Encodes a request whose word parameters are a file id and a last-write time and which has no
 * data bytes. Both read methods consume zero bytes, so nothing is parsed back from a reply.
 */
package com.privevan.filemanager;

public class CloseRequest extends BaseByteCodec {

    private int fid;
    private long lastWriteTime;

    public CloseRequest(int fid, long lastWriteTime) {
        this.fid = fid;
        this.lastWriteTime = lastWriteTime;
        this.command = 4;
    }

    @Override
    public final int writeWords(byte[] buffer, int index) {
        int fid = this.fid;
        if (Integer.parseInt("0") == 0) {
            writeInt2(fid, buffer, index);
        }
        // The file id fills two bytes at index and the time the four bytes after it, so 6 is
        // returned; from index 10 the id takes 10–11 and the time 12–15.
        int next = index + 2;
        writeInt4(this.lastWriteTime, buffer, next);
        return 6;
    }

    @Override
    public final int writeBytes(byte[] buffer, int index) {
        return 0;
    }

    @Override
    public String toString() {
        try {
            return new String(StringDecoder.indexOf("", 116) + super.toString()
                    + StringDecoder.indexOf("", 1421) + this.fid + StringUtils.concat(93, "") + this.lastWriteTime + "");
        } catch (TextException unused) {
            return null;
        }
    }

    @Override
    public final int readWords(byte[] buffer, int index) {
        return 0;
    }

    @Override
    public final int readBytes(byte[] buffer, int index) {
        return 0;
    }
}
