/*
 * Parses a security identifier from a byte array at an offset into public fields, then renders
 * those fields as an S- string on demand.
 */
package com.privevan.filemanager;

/**
 * The security identifier of an access entry: revision, sub-authority count, a 48-bit
 * big-endian identifier authority and little-endian 32-bit sub-authorities.
 */
public class Sid {

    public byte revision;
    public byte subAuthorityCount;
    public byte[] identifierAuthority = new byte[6];
    public int[] subAuthority;

    public Sid(byte[] src, int offset) {
        revision = src[offset++];
        subAuthorityCount = src[offset++];
        System.arraycopy(src, offset, identifierAuthority, 0, 6);
        offset += 6;
        // The mask reads the count byte as unsigned, so 0x80 means 128 entries, not -128.
        int count = subAuthorityCount & 0xFF;
        subAuthority = new int[count];
        for (int i = 0; i < count; i++) {
            // Each entry takes 4 bytes, so a count of 2 consumes 16 bytes from the start offset.
            subAuthority[i] = ByteReader.readInt32(src, offset);
            offset += 4;
        }
    }

    /** The textual form: S-revision-authority-sub1-sub2-... */
    public String getText() {
        StringBuilder text = new StringBuilder("S-");
        text.append(revision & 0xFF).append('-');
        // If either top authority byte is set, the authority is shown as hex; otherwise the low
        // four bytes are read big-endian as decimal, so 0,0,0,0,0,5 gives 5.
        if (identifierAuthority[0] != 0 || identifierAuthority[1] != 0) {
            text.append("0x").append(ByteUtils.formatBytes(identifierAuthority, 0, 12));
        } else {
            long authority = 0;
            for (int i = 2; i < 6; i++) {
                authority = (authority << 8) | (identifierAuthority[i] & 0xFF);
            }
            text.append(authority);
        }
        for (int sub : subAuthority) {
            // Widening to long prints each entry unsigned, so -1 appears as 4294967295.
            text.append('-').append(sub & 0xFFFFFFFFL);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return getText();
    }
}
