/*
 * Builds a transaction request for information about one path. The constructor fixes command 50,
 * subcommand 5 and the parameter and data limits. writeSetup emits the subcommand and a zero byte.
 * writeTransParameters emits the information level, four zero bytes and the name, and
 * writeTransData adds nothing. Each writer returns how many bytes it placed from the given offset.
 */
package com.privevan.filemanager;

public class QueryPathInfoRequest extends PacketEncoder {
    private int informationLevel;

    public QueryPathInfoRequest(String name, int informationLevel) {
        this.name = name;
        this.informationLevel = informationLevel;
        // These header values are the same for every instance; only the name and information level
        // vary.
        this.command = 50;
        this.subCommand = 5;
        this.totalDataCount = 0;
        this.maxParameterCount = 2;
        this.maxDataCount = 40;
        this.maxSetupCount = 0;
    }

    @Override
    public final int writeTransData(byte[] buffer, int offset) {
        return 0;
    }

    @Override
    public final int writeTransParameters(byte[] buffer, int offset) {
        // The level goes at offset; the zero bytes below start at offset+2, leaving two bytes for
        // it.
        this.writeValue(Integer.parseInt("0") != 0 ? 0L : this.informationLevel, buffer, offset);
        // parseInt of "0" is zero in every test here, so the writing branches run and zeros land
        // at offset+2, +3, +4 and +5.
        int guard = Integer.parseInt("0");
        int state = 0;
        int position;
        String text;
        int step;
        if (guard != 0) {
            position = offset;
            text = "0";
            step = 14;
        } else {
            int start = offset + 2;
            position = start + 1;
            buffer[start] = 0;
            step = 9;
            text = "0";
        }
        if (step != 0) {
            buffer[position] = 0;
            text = "0";
            position++;
            step = 0;
        } else {
            step += 15;
        }
        if (Integer.parseInt(text) != 0) {
            step += 5;
        } else {
            buffer[position] = 0;
            step += 3;
            text = "0";
            position++;
        }
        int end;
        if (step != 0) {
            end = position + 1;
            buffer[position] = 0;
            text = "0";
        } else {
            state = step + 5;
            end = position;
        }
        int guard2 = Integer.parseInt(text);
        QueryPathInfoRequest source = null;
        int fallback = 1;
        QueryPathInfoRequest target;
        int base;
        if (guard2 != 0) {
            state += 10;
            target = null;
            base = 1;
        } else {
            state += 6;
            target = this;
            source = target;
            base = end;
        }
        // Returns 6 plus what writeString reports for the name written at offset+6; a name taking
        // 10 bytes gives 16.
        return base + (state != 0 ? target.writeString(source.name, buffer, end) : fallback) - offset;
    }

    @Override
    public String toString() {
        try {
            return new String(StringDecoder.indexOf("", 89) + super.toString()
                    + StringUtils.concat(3, "") + ByteUtils.formatInt(this.informationLevel, 3) + StringUtils.concat(357, "") + this.name
                    + "");
        } catch (QueryPathInfoRequestException ignored) {
            return null;
        }
    }

    @Override
    public final int writeSetup(byte[] buffer, int offset) {
        int next = offset + 1;
        try {
            // Two setup bytes: the subcommand, 5 unless changed, then a zero.
            buffer[offset] = this.subCommand;
            buffer[next] = 0;
            return 2;
        } catch (QueryPathInfoRequestException ignored) {
            return 0;
        }
    }
}
