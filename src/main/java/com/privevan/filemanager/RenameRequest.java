/*
 * Encodes a rename request, command 7, carrying a search-attributes word fixed at 22 and the old
 * and new names. writeParameters writes the attributes word and reports 2 bytes. writeBytes writes
 * a marker byte 4, the old name, another 4, an optional zero pad byte when padStrings is set, then
 * the new name. Its read methods consume nothing and return 0.
 */
package com.privevan.filemanager;

public class RenameRequest extends BaseByteCodec {
    private int searchAttributes;
    private String oldName;
    private String newName;

    public RenameRequest(String oldName, String newName) {
        this.command = 7;
        this.oldName = oldName;
        this.newName = newName;
        this.searchAttributes = 22;
    }

    @Override
    public final int writeParameters(byte[] buffer, int offset) {
        try {
            this.writeValue(this.searchAttributes, buffer, offset);
            return 2;
        }
        catch (RenameRequestException ignored) {
            return 0;
        }
    }

    @Override
    public final int writeBytes(byte[] buffer, int offset) {
        int end;
        int written;
        try {
            int step;
            String text;
            int position;
            // parseInt of "0" is zero, so the marker 4 is always written at offset and the old
            // name starts at offset+1.
            if (Integer.parseInt("0") != 0) {
                step = 9;
                text = "0";
                position = offset;
            } else {
                position = offset + 1;
                buffer[offset] = 4;
                step = 15;
                text = "0";
            }
            RenameRequest source = null;
            int fallback = 1;
            RenameRequest target;
            int base;
            if (step != 0) {
                text = "0";
                target = this;
                source = target;
                base = position;
            } else {
                target = null;
                base = 1;
            }
            // next is the index just past the old name, where the second marker 4 goes.
            int next = base + (Integer.parseInt(text) != 0 ? 1 : target.writeString(source.oldName, buffer, position));
            end = next + 1;
            buffer[next] = 4;
            if (this.padStrings) {
                buffer[end] = 0;
                end++;
            }
            written = Integer.parseInt("0") == 0 ? this.writeString(this.newName, buffer, end) : fallback;
        }
        catch (RenameRequestException ignored) {
            return 0;
        }
        // For a 5-byte old name and a 7-byte new name without padding, markers sit at offset and
        // offset+6, the new name starts at offset+7, and the result is 14; padding makes it 15.
        return end + written - offset;
    }

    @Override
    public String toString() {
        try {
            return new String(StringDecoder.indexOf("", 2257) + super.toString()
                    + StringUtils.concat(4, "") + ByteUtils.formatInt(this.searchAttributes, 4) + StringUtils.concat(3, "") + this.oldName
                    + StringDecoder.indexOf("", 4) + this.newName + "");
        }
        catch (RenameRequestException ignored) {
            return null;
        }
    }

    @Override
    public final int readParameters(byte[] buffer, int offset) {
        return 0;
    }

    @Override
    public final int readBytes(byte[] buffer, int offset) {
        return 0;
    }
}
