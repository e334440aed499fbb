package com.privevan.filemanager;

public class NodeStatusRequest extends NameServicePacket {
    public NodeStatusRequest(NetbiosName valueReader) {
        this.reader = valueReader;
        this.code = 33;
        this.enabled = false;
        this.active = false;
    }

    // Decodes with the reader's depth reset to zero, restoring it afterwards
    @Override
    public final int decode(byte[] bArr, int i) {
        int depth = this.reader.depth;
        // If readValue throws, the saved depth is not put back and stays zero.
        this.reader.depth = 0;
        int s = readValue(bArr, i);
        this.reader.depth = depth;
        return s;
    }

    /**
     * Header and trailer both consume zero bytes.
     */
    @Override
    public final int readHeader(byte[] bArr, int i) {
        return 0;
    }

    @Override
    public final int readTrailer(byte[] bArr, int i) {
        return 0;
    }

    @Override
    public String toString() {
        // Returns null if NodeStatusRequestException is thrown while building the text.
        try {
            return new String(StringUtils.concat(5, "KicmZ~jxx}]u`gvgaM") + super.toString() + "]");
        } catch (NodeStatusRequestException e) {
            return null;
        }
    }
}
