package com.privevan.filemanager;

public class SessionRetargetResponse extends SessionServicePacket {
    public SessionRetargetResponse() {
        tag = 0x84;
        size = 6;
    }

    /**
     * Writes no trailer, so the size always comes out as zero.
     */
    @Override
    public final int writeTrailer(byte[] buffer, int offset) {
        return 0;
    }
}
