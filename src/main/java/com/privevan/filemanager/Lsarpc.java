package com.privevan.filemanager;

/**
 * Calls of the local security authority protocol (lsarpc).
 */
public class Lsarpc {

    /** Interface uuid and version of lsarpc. */
    public static Object getSyntax() {
        return "12345778-1234-abcd-ef00-0123456789ab:0.0";
    }

    /**
     * LsarQueryInformationPolicy: policy handle and information class in; the information, decoded into
     * the given record, and the status (in result) out.
     */
    public static class QueryInformationPolicy extends RpcMessage {
        public int requestType;
        private final Handle handle;
        private final short level;
        private final NdrObject info;

        public QueryInformationPolicy(Handle handle, short level, NdrObject info) {
            this.handle = handle;
            this.level = level;
            this.info = info;
        }

        @Override
        public int typeId() {
            return 7;
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            ptype = requestType;
            super.writeTo(stream);
        }

        @Override
        public void write(BinaryStream stream) throws ConformanceException {
            handle.writeTo(stream);
            stream.writeShort(level);
        }

        @Override
        public void read(BinaryStream stream) throws ConformanceException {
            if (stream.readInt() != 0) {
                if (stream.readShort() != level) {
                    throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
                }
                stream.align(4);
                info.readFrom(stream);
            }
            result = stream.readInt();
        }
    }
}
