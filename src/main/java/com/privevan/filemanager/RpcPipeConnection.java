package com.privevan.filemanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A DCE/RPC connection over a named pipe (ncacn_np): on its first call it binds to the interface that its
 * NamedPropertyBag names, then sends each call as a request PDU in one pipe transaction and decodes the
 * response PDU (its fragments joined) into the same message. A fault answers with a CodedIOException that
 * carries the fault status.
 */
public class RpcPipeConnection {

    private static final int LAST_FRAG = 0x02;
    private static final int HEADER_LENGTH = 24;

    /** Largest fragment the client sends. */
    public int maxXmit = 4280;
    /** Largest fragment the client receives. */
    public int maxRecv = 4280;

    private final NamedPropertyBag binding;
    private final UrlStreamConnection pipe;
    private OutputStream out;
    private InputStream in;
    private int callId = 1;
    private boolean bound;

    /**
     * @param pipeUrl the pipe, smb://host/IPC$/PIPE/name
     * @param binding the interface to bind to (its uuid and versions)
     */
    public RpcPipeConnection(String pipeUrl, NamedPropertyBag binding, AuthResult auth) throws IOException {
        this.binding = binding;
        this.pipe = new UrlStreamConnection(pipeUrl,
                UrlStreamConnection.MODE_READ_WRITE | UrlStreamConnection.FLAG_DIRECT, auth);
    }

    public void send(LsarOpenPolicy2Request request) throws IOException {
        sendrecv(request);
    }

    public void submit(OpenRequest request) throws IOException {
        sendrecv(request);
    }

    public void submit(FallbackOpenRequest request) throws IOException {
        sendrecv(request);
    }

    public void execute(SamrOpenDomainRequest request) throws IOException {
        sendrecv(request);
    }

    public void accept(SamrOpenAliasRequest request) throws IOException {
        sendrecv(request);
    }

    /** Sends any call of the bound interface and decodes its answer into it. */
    public void sendrecv(RpcMessage message) throws IOException {
        if (!bound) {
            call(new RpcBind(binding, this));
            bound = true;
        }
        call(message);
    }

    public void close() throws IOException {
        bound = false;
        if (out != null) {
            out = null;
            in = null;
            pipe.release();
        }
    }

    private synchronized void call(RpcMessage message) throws IOException {
        if (out == null) {
            out = pipe.openOutputStream();
            in = pipe.openInputStream();
        }
        int id = callId++;
        message.callId = id;
        BinaryStream request = new BinaryStream();
        message.writeTo(request);
        out.write(request.toByteArray());

        byte[] pdu = readFragment();
        if ((pdu[3] & LAST_FRAG) == 0) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            whole.write(pdu);
            byte[] next;
            do {
                next = readFragment();
                whole.write(next, HEADER_LENGTH, next.length - HEADER_LENGTH);
            } while ((next[3] & LAST_FRAG) == 0);
            pdu = whole.toByteArray();
        }
        message.readFrom(new BinaryStream(pdu, pdu.length));
        if (message.callId != id) {
            throw new ConformanceException("answer to call " + message.callId + " instead of " + id);
        }
        if (message.ptype == 0x03 || message.ptype == 0x0d) {
            CodedIOException fault = message.toException();
            throw fault != null ? fault : new CodedIOException(message.errorCode);
        }
        CodedIOException failure = message.getResult();
        if (failure != null) {
            throw failure;
        }
    }

    /** Reads one PDU: the common header, then as many bytes as its fragment length says. */
    private byte[] readFragment() throws IOException {
        byte[] header = new byte[16];
        readFully(header, 0, 16);
        int fragLength = (header[8] & 0xff) | (header[9] & 0xff) << 8;
        if (fragLength < HEADER_LENGTH) {
            throw new ConformanceException("fragment length " + fragLength);
        }
        byte[] pdu = new byte[fragLength];
        System.arraycopy(header, 0, pdu, 0, 16);
        readFully(pdu, 16, fragLength - 16);
        return pdu;
    }

    private void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new ConformanceException("pipe closed within a fragment");
            }
            off += n;
            len -= n;
        }
    }
}
