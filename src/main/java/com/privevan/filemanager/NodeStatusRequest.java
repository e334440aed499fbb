package com.privevan.filemanager;

public class NodeStatusRequest extends NameServicePacket {
    public NodeStatusRequest(NetbiosName name) {
        this.questionName = name;
        this.questionType = 33;
        this.recursionDesired = false;
        this.broadcast = false;
    }

    // Writes the question with the name's wire type reset to zero, restoring it afterwards
    @Override
    public final int writeBody(byte[] dst, int index) {
        int wireType = this.questionName.wireType;
        // If writeQuestion throws, the saved wire type is not put back and stays zero.
        this.questionName.wireType = 0;
        int length = writeQuestion(dst, index);
        this.questionName.wireType = wireType;
        return length;
    }

    /**
     * Body and trailer both consume zero bytes.
     */
    @Override
    public final int readBody(byte[] src, int index) {
        return 0;
    }

    @Override
    public final int readTrailer(byte[] src, int index) {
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
