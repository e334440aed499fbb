package com.privevan.filemanager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.Map;

import jcifs.Config;

/**
 * STAND-IN for a NetBIOS name service (RFC 1002) on this machine, for NetbiosAddress.lookup
 * and node status queries. It listens on UDP 127.0.0.1 at the port of the setting
 * jcifs.netbios.port (0 picks a free port and stores it back into that setting) and knows the
 * names of the setting standin.netbios.names: comma-separated NAME=a.b.c.d pairs. A name query
 * for a known name (types 0x00 and 0x20) gets its address, other names a negative answer
 * (error 3); a node status query lists the names whose address is a loopback address.
 */
public final class NameServiceStandIn implements Runnable {

    public static final String NAMES = "standin.netbios.names";

    private final DatagramSocket socket;
    private final Map<String, Integer> names = new LinkedHashMap<>();

    private NameServiceStandIn(DatagramSocket socket) {
        this.socket = socket;
        String setting = Config.getProperty(NAMES, "");
        for (String pair : setting.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    NetbiosAddress a = (NetbiosAddress) NetbiosAddress.fromLiteral(pair.substring(eq + 1).trim());
                    names.put(pair.substring(0, eq).trim().toUpperCase(), a.address);
                } catch (IOException e) {
                    // not an address: skip the pair
                }
            }
        }
    }

    /** Starts the service on a daemon thread; stop it with close(). */
    public static NameServiceStandIn start() throws SocketException {
        DatagramSocket socket = new DatagramSocket(Config.getInt("jcifs.netbios.port", 137),
                InetAddress.getLoopbackAddress());
        Config.setProperty("jcifs.netbios.port", String.valueOf(socket.getLocalPort()));
        NameServiceStandIn service = new NameServiceStandIn(socket);
        Thread thread = new Thread(service, "NameServiceStandIn");
        thread.setDaemon(true);
        thread.start();
        return service;
    }

    public void close() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[576];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] answer = answer(buffer, packet.getLength());
                if (answer != null) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a bad packet is dropped
            }
        }
    }

    private byte[] answer(byte[] request, int length) {
        if (length < 12 || (request[2] & 0x80) != 0 || NameServiceResponse.readInt2(request, 4) != 1) {
            return null;
        }
        NetbiosName question = new NetbiosName();
        int pos = 12 + question.decode(request, 12);
        int questionType = NameServiceResponse.readInt2(request, pos);
        byte[] out = new byte[576];
        out[0] = request[0];
        out[1] = request[1];
        int p = 12;
        if (questionType == 0x21) {
            int count = 0;
            byte[] entries = new byte[18 * names.size() * 2];
            for (Map.Entry<String, Integer> e : names.entrySet()) {
                if ((e.getValue() >>> 24) != 127) {
                    continue;
                }
                for (int type : new int[]{0x00, 0x20}) {
                    byte[] name = e.getKey().getBytes();
                    int at = 18 * count++;
                    for (int i = 0; i < 15; i++) {
                        entries[at + i] = i < name.length ? name[i] : (byte) ' ';
                    }
                    entries[at + 15] = (byte) type;
                    entries[at + 16] = 0x04; // active, unique, B node
                }
            }
            writeInt2(0x8400, out, 2);
            writeInt2(1, out, 6);
            p += question.encode(out, p);
            writeInt2(0x21, out, p);
            writeInt2(1, out, p + 2);
            p += 8; // class, ttl 0
            int dataLength = 1 + 18 * count + 46;
            writeInt2(dataLength, out, p);
            p += 2;
            out[p] = (byte) count;
            System.arraycopy(entries, 0, out, p + 1, 18 * count);
            return java.util.Arrays.copyOf(out, p + dataLength);
        }
        Integer address = question.type == 0x00 || question.type == 0x20 ? names.get(question.text) : null;
        if (address == null) {
            writeInt2(0x8403, out, 2); // negative answer, name error
            return java.util.Arrays.copyOf(out, 12);
        }
        writeInt2(0x8400 | (request[2] & 0x01) << 8, out, 2);
        writeInt2(1, out, 6);
        p += question.encode(out, p);
        writeInt2(0x20, out, p);
        writeInt2(1, out, p + 2);
        writeInt2(300, out, p + 6);
        writeInt2(6, out, p + 8);
        p += 10;
        writeInt2(0, out, p);
        writeInt2(address >>> 16, out, p + 2);
        writeInt2(address & 0xffff, out, p + 4);
        return java.util.Arrays.copyOf(out, p + 6);
    }

    private static void writeInt2(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 8);
        dst[offset + 1] = (byte) value;
    }
}
