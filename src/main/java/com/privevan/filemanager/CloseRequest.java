package com.privevan.filemanager;

public class CloseRequest extends BaseByteCodec {

    private int type;
    private long position;

    public CloseRequest(int type, long position) {
        this.type = type;
        this.position = position;
        this.command = 4;
    }

    @Override
    public final int writeWords(byte[] buffer, int index) {
        int type = this.type;
        if (Integer.parseInt("0") == 0) {
            writeInt2(type, buffer, index);
        }
        int next = index + 2;
        writeInt4(this.position, buffer, next);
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
                    + StringDecoder.indexOf("", 1421) + this.type + StringUtils.concat(93, "") + this.position + "");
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
