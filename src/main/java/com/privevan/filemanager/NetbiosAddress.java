package com.privevan.filemanager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import jcifs.Config;

/**
 * A NetBIOS name with its IPv4 address and the flags the name service reports for it.
 * Names are looked up with a name query to a NetBIOS name service (UDP), and the name of
 * a bare address is learnt with a node status query, whose answer NodeStatusResponse parses.
 * <p>
 * Settings (jcifs.Config): jcifs.netbios.wins (the name server), jcifs.netbios.port (the
 * name service port, 137), jcifs.netbios.retryTimeout (ms, 3000), jcifs.netbios.retryCount (2),
 * jcifs.netbios.scope, jcifs.netbios.hostname (the local name).
 */
public final class NetbiosAddress {

    public static final int B_NODE = 0;
    public static final int P_NODE = 1;
    public static final int M_NODE = 2;
    public static final int H_NODE = 3;

    private static final int TYPE_NB = 0x20;

    /** The name of an entry known only by its address. */
    public static final NetbiosName placeholderName = new NetbiosName("0.0.0.0", 0, null);

    private static NetbiosAddress localHost;
    private static int nextId;

    public NetbiosName name;
    public int address;
    public boolean group;
    public int nodeType;
    public boolean deleting;
    public boolean conflict;
    public boolean active;
    public boolean permanent;
    public boolean fromStatus;
    public byte[] macAddress;

    public NetbiosAddress(NetbiosName name, int address, boolean group, int nodeType) {
        this.name = name;
        this.address = address;
        this.group = group;
        this.nodeType = nodeType;
    }

    public NetbiosAddress(NetbiosName name, int address, boolean group, int nodeType, boolean deleting,
                          boolean conflict, boolean active, boolean permanent, byte[] macAddress) {
        this(name, address, group, nodeType);
        this.deleting = deleting;
        this.conflict = conflict;
        this.active = active;
        this.permanent = permanent;
        this.macAddress = macAddress;
        this.fromStatus = true;
    }

    /** The entry of a dotted IPv4 literal; its name is learnt on demand. */
    public static Object fromLiteral(String literal) throws UnknownHostException {
        String[] parts = literal.split("\\.");
        if (parts.length != 4) {
            throw new UnknownHostException(literal);
        }
        int ip = 0;
        for (String part : parts) {
            int value;
            try {
                value = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                throw new UnknownHostException(literal);
            }
            if (value < 0 || value > 255) {
                throw new UnknownHostException(literal);
            }
            ip = (ip << 8) | value;
        }
        return new NetbiosAddress(placeholderName, ip, false, B_NODE);
    }

    public static synchronized NetbiosAddress getLocalHost() throws UnknownHostException {
        if (localHost == null) {
            InetAddress local = InetAddress.getLocalHost();
            String hostName = Config.getProperty("jcifs.netbios.hostname");
            if (hostName == null || hostName.length() == 0) {
                hostName = local.getHostName();
                int dot = hostName.indexOf('.');
                if (dot > 0 && !HostAddress.isIpLiteral(hostName)) {
                    hostName = hostName.substring(0, dot);
                }
            }
            byte[] raw = local.getAddress();
            int ip = raw.length == 4 ? toInt(raw) : 0x7f000001;
            localHost = new NetbiosAddress(new NetbiosName(hostName, 0,
                    Config.getProperty("jcifs.netbios.scope")), ip, false, B_NODE);
        }
        return localHost;
    }

    /** The name server (WINS) that the setting names, or null. */
    public static InetAddress getNameServer() {
        return Config.getInetAddress("jcifs.netbios.wins", null);
    }

    public static boolean isNameServer(InetAddress address) {
        return address != null && address.equals(getNameServer());
    }

    /**
     * Asks the name service at server (the name server when null) for the address of
     * the name of the given type.
     */
    public static NetbiosAddress lookup(String host, int type, String scope, InetAddress server)
            throws UnknownHostException {
        if (scope == null) {
            scope = Config.getProperty("jcifs.netbios.scope");
        }
        if (server == null) {
            server = getNameServer();
        }
        if (server == null) {
            server = InetAddress.getLoopbackAddress();
        }
        NameServicePacket request = new NameServicePacket() {
            @Override
            public int writeBody(byte[] dst, int index) {
                return writeQuestion(dst, index);
            }
        };
        request.questionName = new NetbiosName(host, type, scope);
        request.questionType = TYPE_NB;
        // recursion desired from a name server, broadcast to others
        request.recursionDesired = isNameServer(server);
        request.broadcast = !request.recursionDesired;
        NameAnswer answer = new NameAnswer();
        if (!query(request, server, answer)
                || answer.resultCode != 0 || answer.addresses == null || answer.addresses.length == 0) {
            throw new UnknownHostException(host);
        }
        return answer.addresses[0];
    }

    /** Asks the node at this address for its name table; returns its entries. */
    public NetbiosAddress[] getNodeStatus() throws UnknownHostException {
        NodeStatusResponse table = new NodeStatusResponse(this);
        if (!query(new NodeStatusRequest(new NetbiosName("*", 0, name.scope)), getInetAddress(), table)
                || table.resultCode != 0 || table.entries == null) {
            throw new UnknownHostException(getHostAddress());
        }
        return table.entries;
    }

    private static synchronized int nextId() {
        nextId = (nextId + 1) & 0x7fff;
        return nextId == 0 ? ++nextId : nextId;
    }

    /** Sends the request and reads the matching answer into response; false on no answer. */
    private static boolean query(NameServicePacket request, InetAddress server, NameServiceResponse response)
            throws UnknownHostException {
        int port = Config.getInt("jcifs.netbios.port", 137);
        int timeout = Config.getInt("jcifs.netbios.retryTimeout", 3000);
        int tries = Config.getInt("jcifs.netbios.retryCount", 2);
        int id = nextId();
        request.transactionId = id;
        byte[] data = new byte[576];
        int length = request.writeWireFormat(data, 0);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[576];
            for (int attempt = 0; attempt < tries; attempt++) {
                socket.send(new DatagramPacket(data, length, server, port));
                long deadline = System.currentTimeMillis() + timeout;
                while (System.currentTimeMillis() < deadline) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    if (packet.getLength() < 12 || NameServiceResponse.readInt2(buffer, 0) != id) {
                        continue;
                    }
                    byte[] answer = new byte[packet.getLength()];
                    System.arraycopy(buffer, 0, answer, 0, answer.length);
                    try {
                        response.decode(answer, 0);
                    } catch (RuntimeException e) {
                        throw new UnknownHostException(request.questionName.text + ": bad answer");
                    }
                    return response.isResponse;
                }
            }
        } catch (UnknownHostException e) {
            throw e;
        } catch (IOException e) {
            throw new UnknownHostException(request.questionName.text + ": " + e.getMessage());
        }
        return false;
    }

    private static int toInt(byte[] raw) {
        return ((raw[0] & 0xff) << 24) | ((raw[1] & 0xff) << 16) | ((raw[2] & 0xff) << 8) | (raw[3] & 0xff);
    }

    public InetAddress getInetAddress() throws UnknownHostException {
        return InetAddress.getByName(getHostAddress());
    }

    public String getHostAddress() {
        return ((address >>> 24) & 0xff) + "." + ((address >>> 16) & 0xff) + "."
                + ((address >>> 8) & 0xff) + "." + (address & 0xff);
    }

    /** The NetBIOS name, learnt by a node status query for a bare address; else the address. */
    public String getHostName() {
        if (name == placeholderName) {
            try {
                getNodeStatus();
            } catch (UnknownHostException e) {
                return getHostAddress();
            }
        }
        return name == placeholderName ? getHostAddress() : name.text;
    }

    public String getNetbiosName() {
        return getHostName();
    }

    /** The NetBIOS scope of the name (null when none). */
    public String getScope() {
        return name.scope;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetbiosAddress && ((NetbiosAddress) o).address == address;
    }

    @Override
    public int hashCode() {
        return address;
    }

    @Override
    public String toString() {
        return name + "/" + getHostAddress();
    }

    /** The answer to a name query: the address entries of the record data. */
    private static final class NameAnswer extends NameServiceResponse {
        NetbiosAddress[] addresses;

        @Override
        public int skipQuestions(byte[] src, int offset) {
            int pos = offset;
            for (int i = 0; i < questionCount; i++) {
                pos += new NetbiosName().decode(src, pos) + 4;
            }
            return pos - offset;
        }

        @Override
        public int readAnswers(byte[] src, int offset) {
            return resultCode == 0 && answerCount > 0 ? readResourceRecord(src, offset) : 0;
        }

        @Override
        public int readRecordData(byte[] src, int offset) {
            // each entry: the flags (group bit and node type) and the IPv4 address
            int count = dataLength / 6;
            addresses = new NetbiosAddress[count];
            int pos = offset;
            for (int i = 0; i < count; i++) {
                int flags = readInt2(src, pos);
                addresses[i] = new NetbiosAddress(recordName, readInt4(src, pos + 2),
                        (flags & 0x8000) != 0, (flags >> 13) & 3);
                pos += 6;
            }
            return dataLength;
        }
    }
}
