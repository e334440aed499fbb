/*
 * Encodes and decodes the NDR data of srvsvc calls over a BinaryStream. ShareGetInfo writes the
 * server, the share name and the level. On reading, it checks the echoed level, hands the share
 * data to the ShareInfo502 it was built with and keeps the status in result. ShareInfo502 reads
 * the ten fixed fields first and then the pointed-to strings and descriptor, in that order,
 * keeping only the descriptor bytes.
 */
package com.privevan.filemanager;

/**
 * Calls of the server service protocol (srvsvc).
 */
public class Srvsvc {

    /**
     * Share information of level 502: name, type, remark, permissions, uses, path, password and the
     * share's security descriptor, of which the descriptor is kept.
     */
    public static class ShareInfo502 extends NdrObject {
        public byte[] descriptor;
        public int descriptorLength;

        public ShareInfo502() {
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            // The string pointers are written as zero (null) and maximum uses as -1, so only the
            // descriptor carries data.
            stream.writeInt(0);                 // name
            stream.writeInt(0);                 // type
            stream.writeInt(0);                 // remark
            stream.writeInt(0);                 // permissions
            stream.writeInt(-1);                // maximum uses
            stream.writeInt(0);                 // current uses
            stream.writeInt(0);                 // path
            stream.writeInt(0);                 // password
            stream.writeInt(descriptor == null ? 0 : descriptorLength);
            // A non-zero pointer marks the descriptor as present; it is taken from the stream
            // position plus an offset that keeps it non-zero. The length and then the bytes follow
            // as a conformant array.
            stream.writeInt(descriptor == null ? 0 : stream.getIndex() + 0x20000);
            if (descriptor != null) {
                stream.writeInt(descriptorLength);
                for (int i = 0; i < descriptorLength; i++) {
                    stream.writeByte(descriptor[i]);
                }
            }
        }

        @Override
        public void readFrom(BinaryStream stream) throws ConformanceException {
            int name = stream.readInt();
            stream.readInt();
            int remark = stream.readInt();
            stream.readInt();
            stream.readInt();
            stream.readInt();
            int path = stream.readInt();
            int password = stream.readInt();
            int size = stream.readInt();
            int sd = stream.readInt();
            // The strings follow the fixed part in field order, and only those whose pointer was
            // non-zero are present; each is read to move past it and then dropped.
            if (name != 0) {
                RpcTypes.readString(stream);
            }
            if (remark != 0) {
                RpcTypes.readString(stream);
            }
            if (path != 0) {
                RpcTypes.readString(stream);
            }
            if (password != 0) {
                RpcTypes.readString(stream);
            }
            // The descriptor is cleared first, so a reply with a null descriptor pointer leaves
            // descriptor null and the length at 0.
            descriptor = null;
            descriptorLength = 0;
            if (sd != 0) {
                // The array's count must equal the size field and must not be negative; otherwise
                // the reply is rejected with a ConformanceException.
                if (stream.readInt() != size || size < 0) {
                    throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
                }
                if (size > stream.getLength() - stream.getIndex()) {
                    stream.skip(size);
                }
                byte[] bytes = new byte[size];
                for (int i = 0; i < size; i++) {
                    bytes[i] = (byte) stream.readByte();
                }
                descriptor = bytes;
                descriptorLength = size;
            }
        }
    }

    /**
     * NetrShareGetInfo: server name, share name and information level in; the share information, decoded
     * into info, and the status (in result) out.
     */
    public static class ShareGetInfo extends RpcMessage {
        public int requestType;
        public int requestFlags;
        public NdrObject info;
        private final String server;
        private final String share;
        private final int level;

        public ShareGetInfo(String server, String share, int level, ShareInfo502 info) {
            this.server = server;
            this.share = share;
            this.level = level;
            this.info = info;
        }

        @Override
        public int typeId() {
            return 16;
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            // The inherited ptype and flags are copied from the public fields on each write, so
            // those fields must be assigned before the message is written.
            ptype = requestType;
            flags = requestFlags;
            super.writeTo(stream);
        }

        @Override
        public void write(BinaryStream stream) throws ConformanceException {
            RpcTypes.writeStringPointer(stream, server);
            RpcTypes.writeString(stream, share);
            stream.writeInt(level);
        }

        @Override
        public void read(BinaryStream stream) throws ConformanceException {
            // The server must echo the requested level. A zero pointer after the level means there
            // is no share data, and info is left untouched. The status is read last either way.
            if (stream.readInt() != level) {
                throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
            }
            if (stream.readInt() != 0) {
                info.readFrom(stream);
            }
            result = stream.readInt();
        }
    }
}
