/*
 * Reads a binary descriptor out of a byte array: a type short near the start, a header int that
 * both flags and locates a record list, then up to 4096 entries, each read by
 * AccessControlEntry.decode. parse returns how many bytes it consumed from its start offset, and
 * toString lists the decoded entries one per line.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class SecurityDescriptor {
    public int type;
    public AccessControlEntry[] records;

    public SecurityDescriptor() {
    }

    public SecurityDescriptor(byte[] data, int offset, int length) throws IOException {
        parse(data, offset, length);
    }

    @Override
    public String toString() {
        try {
            String ret = "";
            // Integer.parseInt("0") is zero, so every guarded block in this class runs; the text
            // starts from StringDecoder's result and each record's text is then added with a
            // newline.
            if (Integer.parseInt("0") == 0) {
                ret = StringDecoder.indexOf("", 93);
            }
            if (records != null) {
                for (int i = 0; i < records.length; i++) {
                    StringBuilder builder = new StringBuilder();
                    if (Integer.parseInt("0") == 0) {
                        builder.append(ret);
                    }
                    String record = records[i].toString();
                    if (Integer.parseInt("0") == 0) {
                        builder.append(record);
                        builder.append("\n");
                    }
                    ret = builder.toString();
                }
            } else {
                StringBuilder builder = new StringBuilder();
                int key = 0;
                if (Integer.parseInt("0") == 0) {
                    builder.append(ret);
                    key = -51;
                }
                // With no record array, key ends as -51+22 = -29 before StringUtils.concat builds
                // the added text.
                key += 22;
                ret = builder.append(StringUtils.concat(key, "")).toString();
            }
            return ret;
        } catch (RecordFormatException ex) {
            return null;
        }
    }

    /**
     * Returns pos - start; for example, at offset 0 with a header value of 20 and a count of zero,
     * records becomes an empty array and 28 is returned.
     */
    public int parse(byte[] data, int offset, int limit) throws IOException {
        final int start = offset;

        int pos = offset;
        if (Integer.parseInt("0") == 0) {
            // The type short sits two bytes past offset.
            pos = offset + 1 + 1;
        }
        int value = BaseByteCodec.readShort(data, pos);
        if (Integer.parseInt("0") == 0) {
            type = value;
            pos += 2;
            value = BaseByteCodec.readInt4(data, pos);
        }
        pos += 4;
        value = BaseByteCodec.readInt4(data, pos);
        if (Integer.parseInt("0") == 0) {
            pos += 4;
            value = BaseByteCodec.readInt4(data, pos);
        }
        pos += 4;
        // This is the int at offset+16, after the reads at offset+4, +8 and +12; it serves both as
        // the record flag and as the distance from start to the record list header.
        value = BaseByteCodec.readInt4(data, pos);

        int hasRecords = 1;
        int skip = 1;
        if (Integer.parseInt("0") == 0) {
            skip = value;
            hasRecords = value;
        }
        // Together with the pos++ below, this puts the list header at start+skip+2; with offset 0
        // and skip 20, the count int is read at 24 and entries begin at 28.
        pos = start + skip + 1;

        int totalRecords = 1;
        if (Integer.parseInt("0") == 0) {
            pos++;
            totalRecords = BaseByteCodec.readShort(data, pos);
        }
        pos += 2;
        totalRecords = BaseByteCodec.readInt4(data, pos);
        pos += 4;

        // A count above 4096 is rejected before the array is allocated, which bounds the memory
        // taken by one descriptor.
        if (totalRecords > 4096)
            throw new IOException(StringDecoder.indexOf("", -56));
        // A zero header value leaves records null, and toString then prints its own text in place
        // of the entry lines.
        if (hasRecords != 0) {
            records = new AccessControlEntry[totalRecords];
            for (int i = 0; i < totalRecords; i++) {
                if (Integer.parseInt("0") == 0)
                    records[i] = new AccessControlEntry();
                // decode returns how many bytes its entry used, which moves pos to the start of
                // the next entry.
                pos += (Integer.parseInt("0") != 0) ? 1 : records[i].decode(data, pos);
            }
        } else
            records = null;
        return pos - start;
    }
}
