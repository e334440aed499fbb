/*
 * Defines three samr request messages on top of RpcMessage. Each keeps its inputs and the handle
 * object its answer fills, and gives its operation number from typeId. In writeTo, each copies
 * requestType and requestFlags into the header fields before the base class encodes the PDU. write
 * lays out the in-arguments in order, and read decodes the out-handle and then the status word,
 * which each class keeps in a different field.
 */
package com.privevan.filemanager;

/**
 * Calls of the SAM remote protocol (samr): connect to the server, open a domain by its identifier and an
 * alias of the domain by its relative id.
 */
public class Samr {

    /** Interface uuid and version of samr. */
    public static Object getSyntax() {
        // A uuid:major.minor string naming the samr interface at version 1.0.
        return "12345778-1234-abcd-ef00-0123456789ac:1.0";
    }

    /** SamrOpenDomain: server handle, access mask and domain identifier in; the domain handle out. */
    public static class OpenDomain extends RpcMessage {
        /**
         * Copied into ptype on each write; 0 makes the base class emit a request header.
         */
        public int requestType;
        public int requestFlags;
        /**
         * Status word from the answer, checked by SamrDomainHandle; this class leaves errorCode
         * alone.
         */
        public int status;
        private final RpcTypes.ContextHandle handle;
        private final int access;
        private final RpcTypes.RpcSid domainId;
        private final RpcTypes.ContextHandle domainHandle;

        public OpenDomain(SamrServerHandle handle, int access, RpcTypes.RpcSid domainId,
                             SamrDomainHandle domainHandle) {
            this.handle = handle;
            this.access = access;
            this.domainId = domainId;
            this.domainHandle = domainHandle;
        }

        @Override
        public int typeId() {
            return 7;
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            // Set before super.writeTo, since the base class picks the header bytes and the
            // request layout from ptype and flags.
            ptype = requestType;
            flags = requestFlags;
            super.writeTo(stream);
        }

        @Override
        public void write(BinaryStream stream) throws ConformanceException {
            // In-arguments in order: server handle, 4-byte access mask, then the domain SID.
            handle.writeTo(stream);
            stream.writeInt(access);
            domainId.writeTo(stream);
        }

        @Override
        public void read(BinaryStream stream) throws ConformanceException {
            // The handle passed in is filled in place, so the SamrDomainHandle that built this
            // request receives the server's 20 bytes.
            domainHandle.readFrom(stream);
            status = stream.readInt();
        }
    }

    /** SamrOpenAlias: domain handle, access mask and relative id in; the alias handle out. */
    public static class OpenAlias extends RpcMessage {
        public int requestType;
        public int requestFlags;
        private final RpcTypes.ContextHandle domainHandle;
        private final int access;
        private final int rid;
        private final RpcTypes.ContextHandle aliasHandle;

        public OpenAlias(SamrDomainHandle domainHandle, int access, int rid, SamrAliasHandle aliasHandle) {
            this.domainHandle = domainHandle;
            this.access = access;
            this.rid = rid;
            this.aliasHandle = aliasHandle;
        }

        @Override
        public int typeId() {
            return 27;
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            ptype = requestType;
            flags = requestFlags;
            super.writeTo(stream);
        }

        @Override
        public void write(BinaryStream stream) throws ConformanceException {
            domainHandle.writeTo(stream);
            stream.writeInt(access);
            stream.writeInt(rid);
        }

        @Override
        public void read(BinaryStream stream) throws ConformanceException {
            aliasHandle.readFrom(stream);
            // The status lands in errorCode, where SamrAliasHandle reads it.
            errorCode = stream.readInt();
        }
    }

    /** SamrConnect2: server name and access mask in; the server handle out. */
    public static class Connect2 extends RpcMessage {
        public int requestType;
        public int requestFlags;
        protected final String server;
        protected final int access;
        protected final RpcTypes.ContextHandle handle;

        public Connect2(String server, int access, SamrServerHandle handle) {
            this.server = server;
            this.access = access;
            this.handle = handle;
        }

        @Override
        public int typeId() {
            return 57;
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            ptype = requestType;
            flags = requestFlags;
            super.writeTo(stream);
        }

        @Override
        public void write(BinaryStream stream) throws ConformanceException {
            // A null server name is sent as a zero pointer.
            RpcTypes.writeStringPointer(stream, server);
            stream.writeInt(access);
        }

        @Override
        public void read(BinaryStream stream) throws ConformanceException {
            handle.readFrom(stream);
            // The status goes into result rather than errorCode or a field of its own.
            result = stream.readInt();
        }
    }
}
