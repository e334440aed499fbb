/*
 * Bind message for an RPC pipe connection, built from a binding that holds an interface uuid and
 * versions, plus the connection's maximum transmit and receive sizes, with packet type 11 and
 * flags 3. encode writes the sizes and a fixed layout around the interface id, versions and
 * DEFAULT_ID. decode reads the reply, skipping variable parts, and stores a status in result.
 * getResult turns a nonzero result into a CodedIOException named by codeName. read and write just
 * delegate to decode and encode.
 */
package com.privevan.filemanager;

public class RpcBind extends RpcMessage {
    /**
     * Indexed by result codes 0 to 3, with entry 0 empty; left null if building the table threw
     * ResourceException.
     */
    public static final String[] names;
    public NamedPropertyBag binding;
    public int maxXmit;
    public int maxRecv;

    static {
        String[] table = null;
        try {
            table = new String[]{"",
                    StringUtils.concat(115,
                    ""),
                    StringDecoder.indexOf("",
                    43), StringDecoder.indexOf("", 13)};
        } catch (ResourceException resourceException) {
        }
        names = table;
    }

    public RpcBind() {
    }

    public RpcBind(NamedPropertyBag binding, RpcPipeConnection connection) {
        this.binding = binding;
        // Only the size limits are copied from the connection; the binding itself is stored and
        // read later by encode.
        this.maxXmit = connection.maxXmit;
        this.maxRecv = connection.maxRecv;
        this.ptype = 11;
        this.flags = 3;
    }

    public static String codeName(int code) {
        try {
            // Codes below 4 come from names; larger codes get StringUtils.concat(891, "") followed
            // by ByteUtils.formatInt(code, 4), so 5 becomes that prefix plus formatInt(5, 4).
            if (code < 4) {
                return names[code];
            }
            StringBuilder stringBuilder = new StringBuilder();
            int step;
            int prefix;
            if (Integer.parseInt("0") != 0) {
                step = 11;
                prefix = 1;
            } else {
                prefix = 891;
                step = 14;
            }
            if (step != 0) {
                stringBuilder.append(StringUtils.concat(prefix, ""));
            }
            return stringBuilder.append(ByteUtils.formatInt(code, 4)).toString();
        } catch (ResourceException resourceException) {
            return null;
        }
    }

    @Override
    public void decode(BinaryStream stream) throws ConformanceException {
        // parseInt of "0" is zero in every test below, so each read runs: two shorts and a long
        // whose values are overwritten, then a short length whose bytes are skipped.
        int count = stream.readShort();
        String text;
        int step;
        if (Integer.parseInt("0") != 0) {
            text = "0";
            step = 7;
        } else {
            count = stream.readShort();
            step = 10;
            text = "0";
        }
        int phase = 0;
        if (step != 0) {
            count = stream.readLong();
            text = "0";
            step = 0;
        } else {
            step += 5;
        }
        int next;
        if (Integer.parseInt(text) != 0) {
            next = step + 4;
        } else {
            count = stream.readShort();
            next = step + 7;
            text = "0";
        }
        int mark;
        if (next != 0) {
            stream.skip(count);
            text = "0";
            mark = 0;
        } else {
            mark = next + 4;
        }
        if (Integer.parseInt(text) != 0) {
            mark += 5;
        } else {
            // Aligns to 4, reads and drops one byte, then aligns to 4 again before the status
            // field.
            stream.align(4);
            mark += 5;
            text = "0";
        }
        if (mark != 0) {
            stream.readByte();
            text = "0";
        } else {
            phase = mark + 8;
        }
        if (Integer.parseInt(text) != 0) {
            phase += 5;
        } else {
            stream.align(4);
            phase += 12;
            text = "0";
        }
        int status;
        RpcBind target;
        if (phase != 0) {
            // This short becomes result, and a nonzero value makes getResult return an error; the
            // next short is read and dropped, then 20 bytes are skipped.
            status = stream.readShort();
            text = "0";
            target = this;
        } else {
            target = null;
            status = 1;
        }
        if (Integer.parseInt(text) == 0) {
            target.result = status;
            stream.readShort();
        }
        stream.skip(20);
    }

    @Override
    public void encode(BinaryStream stream) throws ConformanceException {
        // Writes in order: maxXmit and maxRecv as shorts, a long 0, bytes 1 and 0, two zero
        // shorts, bytes 1 and 0, the binding's uuid, major and minor versions, DEFAULT_ID and a
        // long 2; every guard is parseInt of "0", so no write is skipped.
        stream.writeShort(this.maxXmit);
        int step;
        String text;
        if (Integer.parseInt("0") != 0) {
            text = "0";
            step = 8;
        } else {
            stream.writeShort(this.maxRecv);
            text = "0";
            step = 15;
        }
        int phase = 0;
        if (step != 0) {
            stream.writeLong(0);
            text = "0";
            step = 0;
        } else {
            step += 14;
        }
        if (Integer.parseInt(text) != 0) {
            step += 10;
        } else {
            stream.writeByte(1);
            step += 5;
            text = "0";
        }
        if (step != 0) {
            stream.writeByte(0);
            text = "0";
            step = 0;
        } else {
            step += 11;
        }
        if (Integer.parseInt(text) != 0) {
            step += 14;
        } else {
            stream.writeShort(0);
            step += 13;
            text = "0";
        }
        if (step != 0) {
            stream.writeShort(0);
            text = "0";
            step = 0;
        } else {
            step += 11;
        }
        if (Integer.parseInt(text) != 0) {
            step += 7;
        } else {
            stream.writeByte(1);
            step += 7;
            text = "0";
        }
        if (step != 0) {
            stream.writeByte(0);
            text = "0";
            step = 0;
        } else {
            step += 5;
        }
        int next;
        InterfaceId id;
        if (Integer.parseInt(text) != 0) {
            next = step + 8;
            id = null;
        } else {
            id = this.binding.uuid;
            next = step + 15;
            text = "0";
        }
        if (next != 0) {
            id.writeTo(stream);
            stream.writeShort(this.binding.majorVersion);
            text = "0";
        } else {
            phase = next + 12;
        }
        if (Integer.parseInt(text) != 0) {
            phase += 14;
        } else {
            stream.writeShort(this.binding.minorVersion);
            phase += 5;
        }
        // phase is 5 by this point, so DEFAULT_ID is always written.
        if (phase != 0) {
            RpcBind.DEFAULT_ID.writeTo(stream);
        }
        stream.writeLong(2);
    }

    @Override
    public int getOperation() {
        return 0;
    }

    @Override
    public int typeId() {
        // typeId and getOperation both report 0.
        return getOperation();
    }

    @Override
    public void read(BinaryStream stream) throws ConformanceException {
        decode(stream);
    }

    @Override
    public void write(BinaryStream stream) throws ConformanceException {
        encode(stream);
    }

    @Override
    public CodedIOException getResult() {
        try {
            // Zero means success and gives null; a ResourceException while building the error also
            // gives null.
            if (this.result != 0) {
                return new CodedIOException(codeName(this.result));
            }
        } catch (ResourceException resourceException) {
        }
        return null;
    }
}
