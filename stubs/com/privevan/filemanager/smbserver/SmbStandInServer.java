/*
 * Stand-in for the SMB file server that FileEntry's transport talks to (a real Windows/Samba
 * server can't be had here). Not part of the app: used by tests and local runs only.
 *
 * It listens on the loopback address only, serves shares from local folders, plus IPC$ with
 * named pipes whose services are registered as PipeHandlers, and answers the SMB1 ("NT LM 0.12")
 * requests that the project's message classes encode: negotiate, session setup (plain-text
 * password), tree connect, NT create (Open AndX without CAP_NT_SMBS), read/write AndX, write,
 * close, delete, delete directory, rename,
 * TRANSACTION2 find first/next, query path information, set file information and DFS referral, the NT
 * transaction query security descriptor, and the named pipe transactions (transact, wait, call,
 * peek);
 * a NetBIOS session request (port 139) is answered before the SMB messages.
 * Everything is decoded from the request bytes; nothing is canned.
 *
 * Usage:
 *   SmbStandInServer server = new SmbStandInServer().addShare("share", folder)
 *           .registerPipe("srvsvc", handler);
 *   int port = server.start();            // also sets the setting privevan.smb.port
 *   new FileEntry(server.url("share") + "file.txt");   // smb://<loopback>:<port>/share/file.txt
 *   server.close();
 */
package com.privevan.filemanager.smbserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Runs a loopback SMB1 server for tests. start opens the server socket, publishes its port in the
 * system property and jcifs.Config, and starts a daemon acceptor thread. The acceptor gives each
 * accepted socket its own Connection thread. That thread reads NetBIOS-framed messages, decodes
 * the header fields of each request into per-request state, and dispatches on the command byte to
 * handlers that build the reply from the request's own header. Shares, accounts, pipes and DFS
 * links sit in concurrent maps shared by all connections, while user, tree, file and search ids
 * live in each Connection's own maps. A Handle holds an open file, directory or pipe, whose
 * service answer waits in pending until read; a Search keeps a sorted listing and the index of the
 * next entry. start must run before url or getPort, which read the server socket.
 */
public class SmbStandInServer implements Closeable {

    /** The setting (jcifs.Config and system property) that FileEntry takes its default port from. */
    public static final String PORT_PROPERTY = "privevan.smb.port";

    public static final int CAP_LARGE_FILES = 0x0008;
    public static final int CAP_NT_SMBS = 0x0010;
    public static final int CAP_STATUS32 = 0x0040;

    static final int STATUS_SUCCESS = 0;
    static final int STATUS_INVALID_HANDLE = 0xC0000008;
    static final int STATUS_NOT_SUPPORTED = 0xC00000BB;
    static final int STATUS_ACCESS_DENIED = 0xC0000022;
    static final int STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034;
    static final int STATUS_OBJECT_NAME_COLLISION = 0xC0000035;
    static final int STATUS_OBJECT_PATH_NOT_FOUND = 0xC000003A;
    static final int STATUS_LOGON_FAILURE = 0xC000006D;
    static final int STATUS_FILE_IS_A_DIRECTORY = 0xC00000BA;
    static final int STATUS_BAD_NETWORK_NAME = 0xC00000CC;
    static final int STATUS_NOT_A_DIRECTORY = 0xC0000103;
    static final int STATUS_NO_SUCH_FILE = 0xC000000F;
    static final int STATUS_INVALID_PARAMETER = 0xC000000D;

    private static final int MAX_BUFFER = 0xFFFF;
    private static final int HS = 4;

    private final Map<String, File> shares = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, PipeHandler> pipes = new ConcurrentHashMap<>();
    private final Map<String, String> referrals = new ConcurrentHashMap<>();
    private int capabilities = CAP_NT_SMBS | CAP_STATUS32 | CAP_LARGE_FILES;
    private ServerSocket serverSocket;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());

    public SmbStandInServer addShare(String name, File root) {
        shares.put(name.toUpperCase(Locale.ROOT), root);
        return this;
    }

    /** With no accounts any user (and no user) is let in; with accounts, only they are. */
    public SmbStandInServer addAccount(String user, String password) {
        accounts.put(user.toLowerCase(Locale.ROOT), password);
        return this;
    }

    /** Serves the named pipe {@code \PIPE\name} of IPC$ with the handler. */
    public SmbStandInServer registerPipe(String name, PipeHandler handler) {
        pipes.put(pipeKey(name), handler);
        return this;
    }

    /** A DFS link: the path share\dir (under any server name) is referred to the node \server\share. */
    public SmbStandInServer addReferral(String path, String node) {
        referrals.put(path.toUpperCase(Locale.ROOT), node);
        return this;
    }

    /** The capabilities the server announces (e.g. without CAP_NT_SMBS). */
    public SmbStandInServer setCapabilities(int capabilities) {
        this.capabilities = capabilities;
        return this;
    }

    /** Listens on the loopback address, on a free port; returns the port. */
    public synchronized int start() throws IOException {
        return start(0);
    }

    /** Listens on the loopback address, on the given port (139: the NetBIOS session service). */
    public synchronized int start(int listenPort) throws IOException {
        serverSocket = new ServerSocket(listenPort, 50, InetAddress.getLoopbackAddress());
        int port = serverSocket.getLocalPort();
        System.setProperty(PORT_PROPERTY, Integer.toString(port));
        jcifs.Config.setProperty(PORT_PROPERTY, Integer.toString(port));
        Thread acceptor = new Thread(this::acceptLoop, "smb-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return port;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The smb:// URL of a share of this server, ending in "/". */
    public String url(String share) {
        return "smb://" + serverSocket.getInetAddress().getHostAddress() + ":" + getPort() + "/" + share + "/";
    }

    @Override
    public synchronized void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(() -> new Connection(socket).run(), "smb-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static String pipeKey(String name) {
        String n = name.replace('/', '\\');
        while (n.startsWith("\\")) {
            n = n.substring(1);
        }
        if (n.regionMatches(true, 0, "PIPE\\", 0, 5)) {
            n = n.substring(5);
        }
        while (n.startsWith("\\")) {
            n = n.substring(1);
        }
        return n.toLowerCase(Locale.ROOT);
    }

    // ---- little-endian helpers ----

    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8);
    }

    static int i32(byte[] b, int i) {
        return u16(b, i) | (u16(b, i + 2) << 16);
    }

    static long i64(byte[] b, int i) {
        return (i32(b, i) & 0xFFFFFFFFL) | ((long) i32(b, i + 4) << 32);
    }

    static void put16(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
    }

    static void put32(ByteArrayOutputStream o, long v) {
        put16(o, (int) v);
        put16(o, (int) (v >> 16));
    }

    static void put64(ByteArrayOutputStream o, long v) {
        put32(o, v);
        put32(o, v >> 32);
    }

    /** The end of the encoded NetBIOS name (32 letters A-P, then scope labels) at i, or -1. */
    static int netbiosName(byte[] b, int i) {
        if (i + 34 > b.length || b[i] != 32) {
            return -1;
        }
        for (int k = i + 1; k < i + 33; k++) {
            if (b[k] < 'A' || b[k] > 'P') {
                return -1;
            }
        }
        i += 33;
        while (i < b.length && b[i] != 0) {
            i += (b[i] & 0xFF) + 1;
        }
        return i < b.length ? i + 1 : -1;
    }

    static void set16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    static void set32(byte[] b, int i, int v) {
        set16(b, i, v);
        set16(b, i + 2, v >> 16);
    }

    static long fileTime(long millis) {
        return millis == 0 ? 0 : (millis + 11644473600000L) * 10000L;
    }

    /** One client connection and its sessions, trees, open files and searches. */
    private class Connection {
        private final Socket socket;
        private final Map<Integer, String> users = new HashMap<>();
        private final Map<Integer, String> trees = new HashMap<>();
        private final Map<Integer, Handle> handles = new HashMap<>();
        private final Map<Integer, Search> searches = new HashMap<>();
        private int nextUid = 100;
        private int nextTid = 1;
        private int nextFid = 0x4000;
        private int nextSid = 1;

        // the request being answered
        private byte[] req;
        private boolean unicode;
        private int wordCount;
        private int words;
        private int byteCount;
        private int bytes;
        private boolean netbiosSession;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                byte[] head = new byte[4];
                while (true) {
                    try {
                        in.readFully(head);
                    } catch (EOFException e) {
                        return;
                    }
                    int length = ((head[1] & 0x01) << 16) | ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                    req = new byte[HS + length];
                    in.readFully(req, HS, length);
                    if (head[0] == (byte) 0x81) {
                        // NetBIOS session request: two first-level encoded names (called, calling)
                        int next = netbiosName(req, HS);
                        boolean named = next > 0 && netbiosName(req, next) > 0;
                        out.write(named ? new byte[] {(byte) 0x82, 0, 0, 0} : new byte[] {(byte) 0x83, 0, 0, 1, (byte) 0x8F});
                        out.flush();
                        netbiosSession = named;
                        continue;
                    }
                    // on the NetBIOS session port, SMB messages only come after a session request
                    if (head[0] != 0 || (getPort() == 139 && !netbiosSession) || length < 35 || req[HS] != (byte) 0xFF || req[HS + 1] != 'S') {
                        return;
                    }
                    byte[] reply = handle();
                    int n = reply.length - HS;
                    reply[0] = 0;
                    reply[1] = (byte) ((n >> 16) & 0x01);
                    reply[2] = (byte) (n >> 8);
                    reply[3] = (byte) n;
                    out.write(reply);
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                for (Handle h : handles.values()) {
                    h.close();
                }
            }
        }

        private byte[] handle() {
            int command = req[HS + 4] & 0xFF;
            unicode = (u16(req, HS + 10) & 0x8000) != 0;
            wordCount = req[HS + 32] & 0xFF;
            words = HS + 33;
            byteCount = u16(req, words + wordCount * 2);
            bytes = words + wordCount * 2 + 2;
            try {
                if (command != 0x72 && command != 0x73) {
                    int uid = u16(req, HS + 28);
                    if (!users.containsKey(uid)) {
                        return error(STATUS_ACCESS_DENIED);
                    }
                    if (command != 0x75 && command != 0x74 && !trees.containsKey(u16(req, HS + 24))) {
                        return error(STATUS_INVALID_HANDLE);
                    }
                }
                switch (command) {
                    case 0x72:
                        return negotiate();
                    case 0x73:
                        return sessionSetup();
                    case 0x75:
                        return treeConnect();
                    case 0x71:
                        trees.remove(u16(req, HS + 24));
                        return reply(0, new ByteArrayOutputStream(), new ByteArrayOutputStream());
                    case 0x74:
                        users.remove(u16(req, HS + 28));
                        return andxReply(0, new ByteArrayOutputStream(), new ByteArrayOutputStream());
                    case 0xA2:
                        // a server without the NT commands knows no NT create
                        return (capabilities & CAP_NT_SMBS) == 0 ? error(STATUS_NOT_SUPPORTED) : ntCreate();
                    case 0x2D:
                        return openAndX();
                    case 0x2E:
                        return readAndX();
                    case 0x2F:
                        return writeAndX();
                    case 0x0B:
                        return write();
                    case 0x04:
                        return close();
                    case 0x06:
                        return delete();
                    case 0x01:
                        return deleteDirectory();
                    case 0x07:
                        return rename();
                    case 0x32:
                    case 0x25:
                        return transaction(command);
                    case 0xA0:
                        return ntTransaction();
                    // Commands without a case, such as Echo (0x2B), Locking AndX (0x24) and Find
                    // Close2 (0x34), are answered with not supported here, where a real server
                    // carries them out.
                    default:
                        return error(STATUS_NOT_SUPPORTED);
                }
            } catch (IOException e) {
                // Every I/O failure is answered with access denied, including a path containing ..
                // and a file request on an IPC$ tree, which has no share folder; every runtime
                // failure, such as a truncated request, is answered with invalid parameter. A real
                // server reports the specific cause instead.
                return error(STATUS_ACCESS_DENIED);
            } catch (RuntimeException e) {
                return error(STATUS_INVALID_PARAMETER);
            }
        }

        // ---- replies ----

        private byte[] reply(int status, ByteArrayOutputStream w, ByteArrayOutputStream b) {
            return reply(status, w.toByteArray(), b.toByteArray());
        }

        private byte[] reply(int status, byte[] w, byte[] b) {
            byte[] r = new byte[HS + 32 + 1 + w.length + 2 + b.length];
            System.arraycopy(req, HS, r, HS, 32);
            set32(r, HS + 5, status);
            r[HS + 9] = (byte) 0x98;
            // The reply always sets the NT-status flag and carries a 32-bit NT status, whatever
            // the client's request flags say and even when setCapabilities drops CAP_STATUS32; a
            // real server in that case answers with DOS error classes and codes.
            set16(r, HS + 10, (u16(req, HS + 10) & 0x8000) | 0x4000 | 0x0001);
            r[HS + 32] = (byte) (w.length / 2);
            System.arraycopy(w, 0, r, HS + 33, w.length);
            set16(r, HS + 33 + w.length, b.length);
            System.arraycopy(b, 0, r, HS + 35 + w.length, b.length);
            return r;
        }

        private byte[] andxReply(int status, ByteArrayOutputStream w, ByteArrayOutputStream b) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            all.write(0xFF);
            all.write(0);
            put16(all, 0);
            byte[] rest = w.toByteArray();
            all.write(rest, 0, rest.length);
            return reply(status, all, b);
        }

        private byte[] error(int status) {
            return reply(status, new byte[0], new byte[0]);
        }

        /** A string in the request at index (OEM/UTF-8 or, when flagged, UTF-16LE); [0] text, [1] end. */
        private Object[] string(int index, boolean uni) {
            if (uni) {
                if (((index - HS) & 1) != 0) {
                    index++;
                }
                int end = index;
                while (end + 1 < req.length && (req[end] != 0 || req[end + 1] != 0)) {
                    end += 2;
                }
                return new Object[] {new String(req, index, end - index, StandardCharsets.UTF_16LE), end + 2};
            }
            int end = index;
            while (end < req.length && req[end] != 0) {
                end++;
            }
            return new Object[] {new String(req, index, end - index, StandardCharsets.UTF_8), end + 1};
        }

        private void string(ByteArrayOutputStream o, String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            o.write(b, 0, b.length);
            o.write(0);
        }

        // ---- session ----

        private byte[] negotiate() {
            int index = bytes;
            int end = bytes + byteCount;
            int chosen = 0xFFFF;
            for (int i = 0; index < end; i++) {
                Object[] s = string(index + 1, false);
                if ("NT LM 0.12".equals(s[0])) {
                    chosen = i;
                }
                index = (Integer) s[1];
            }
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, chosen);
            if (chosen == 0xFFFF) {
                return reply(0, w, new ByteArrayOutputStream());
            }
            // The security mode has only the user-level bit and the challenge length written below
            // is zero, so clients send the password in plain text; a real Windows server sets the
            // encrypt-passwords bit and sends an 8-byte challenge.
            w.write(0x01);
            put16(w, 10);
            put16(w, 1);
            put32(w, MAX_BUFFER);
            put32(w, 65536);
            put32(w, 0);
            put32(w, capabilities);
            put64(w, fileTime(System.currentTimeMillis()));
            put16(w, 0);
            w.write(0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            string(b, "WORKGROUP");
            return reply(0, w, b);
        }

        private byte[] sessionSetup() {
            int p = words + 4;
            int oemLength = u16(req, p + 10);
            int uniLength = u16(req, p + 12);
            byte[] password = Arrays.copyOfRange(req, bytes, bytes + oemLength);
            Object[] user = string(bytes + oemLength + uniLength, unicode);
            String name = (String) user[0];
            if (!accounts.isEmpty()) {
                String expected = accounts.get(name.toLowerCase(Locale.ROOT));
                if (expected == null || !expected.equals(new String(password, StandardCharsets.UTF_8))) {
                    return error(STATUS_LOGON_FAILURE);
                }
            }
            int uid = nextUid++;
            users.put(uid, name);
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, 0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            string(b, "Java");
            string(b, "stand-in");
            string(b, "WORKGROUP");
            byte[] r = andxReply(0, w, b);
            set16(r, HS + 28, uid);
            return r;
        }

        private byte[] treeConnect() {
            int p = words + 4;
            int passwordLength = u16(req, p + 2);
            Object[] path = string(bytes + passwordLength, unicode);
            String unc = (String) path[0];
            String share = unc.substring(unc.lastIndexOf('\\') + 1).toUpperCase(Locale.ROOT);
            boolean ipc = share.equals("IPC$");
            if (!ipc && !shares.containsKey(share)) {
                return error(STATUS_BAD_NETWORK_NAME);
            }
            int tid = nextTid++;
            trees.put(tid, share);
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, 1);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            string(b, ipc ? "IPC" : "A:");
            string(b, ipc ? "" : "NTFS");
            byte[] r = andxReply(0, w, b);
            set16(r, HS + 24, tid);
            return r;
        }

        private String share() {
            return trees.get(u16(req, HS + 24));
        }

        /** The local file for a path in the share of the request's tree, never outside it. */
        private File resolve(String path) throws IOException {
            File root = shares.get(share());
            if (root == null) {
                throw new IOException("no share");
            }
            File file = root;
            for (String part : path.split("[\\\\/]")) {
                if (part.length() == 0 || part.equals(".")) {
                    continue;
                }
                if (part.equals("..")) {
                    throw new IOException("path leaves the share");
                }
                file = new File(file, part);
            }
            return file;
        }

        // ---- files ----

        private byte[] ntCreate() throws IOException {
            int p = words + 4;
            int desiredAccess = i32(req, p + 11);
            int attributes = i32(req, p + 23);
            int disposition = i32(req, p + 31);
            int options = i32(req, p + 35);
            String name = (String) string(bytes, unicode)[0];
            if ("IPC$".equals(share())) {
                PipeHandler handler = pipes.get(pipeKey(name));
                if (handler == null) {
                    return error(STATUS_OBJECT_NAME_NOT_FOUND);
                }
                int fid = nextFid++;
                handles.put(fid, new Handle(handler));
                return createReply(fid, 1, null);
            }
            File file = resolve(name);
            boolean exists = file.exists();
            if (!exists && !file.getAbsoluteFile().getParentFile().isDirectory()) {
                return error(STATUS_OBJECT_PATH_NOT_FOUND);
            }
            int action;
            switch (disposition) {
                case 1: // open
                case 4: // overwrite
                    if (!exists) {
                        return error(STATUS_OBJECT_NAME_NOT_FOUND);
                    }
                    action = disposition == 1 ? 1 : 3;
                    break;
                case 2: // create
                    if (exists) {
                        return error(STATUS_OBJECT_NAME_COLLISION);
                    }
                    action = 2;
                    break;
                case 0: // supersede
                case 3: // open if
                case 5: // overwrite if
                    action = exists ? (disposition == 3 ? 1 : 3) : 2;
                    break;
                default:
                    return error(STATUS_INVALID_PARAMETER);
            }
            boolean wantDirectory = (options & 0x01) != 0;
            if (action == 2 && (wantDirectory || (attributes & 0x10) != 0)) {
                if (!file.mkdir()) {
                    return error(STATUS_ACCESS_DENIED);
                }
            }
            Handle handle;
            if (file.isDirectory()) {
                if ((options & 0x40) != 0) {
                    return error(STATUS_FILE_IS_A_DIRECTORY);
                }
                handle = new Handle(file, null);
            } else {
                if (wantDirectory) {
                    return error(STATUS_NOT_A_DIRECTORY);
                }
                boolean write = (desiredAccess & (0x02 | 0x04 | 0x40000000 | 0x10000000)) != 0
                        || action != 1;
                RandomAccessFile raf = new RandomAccessFile(file, write ? "rw" : "r");
                if (action == 3) {
                    raf.setLength(0);
                }
                handle = new Handle(file, raf);
            }
            int fid = nextFid++;
            handles.put(fid, handle);
            return createReply(fid, action, file);
        }

        /** Open AndX: the open function says what to do when the file exists (bits 0-1) or not (0x10). */
        private byte[] openAndX() throws IOException {
            int p = words + 4;
            int access = u16(req, p + 2) & 0x03;
            int function = u16(req, p + 12);
            File file = resolve((String) string(bytes, unicode)[0]);
            boolean exists = file.exists();
            int action;
            if (exists) {
                if ((function & 0x03) == 0) {
                    return error(STATUS_OBJECT_NAME_COLLISION);
                }
                action = (function & 0x03) == 2 ? 3 : 1;
            } else if ((function & 0x10) != 0 && file.getAbsoluteFile().getParentFile().isDirectory()) {
                action = 2;
            } else {
                return error(STATUS_OBJECT_NAME_NOT_FOUND);
            }
            RandomAccessFile raf = null;
            if (!file.isDirectory()) {
                raf = new RandomAccessFile(file, access != 0 || action != 1 ? "rw" : "r");
                if (action == 3) {
                    raf.setLength(0);
                }
            }
            int fid = nextFid++;
            handles.put(fid, new Handle(file, raf));
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, fid);
            put16(w, attributes(file));
            put32(w, file.lastModified() / 1000L);
            put32(w, file.isDirectory() ? 0 : file.length());
            put16(w, access);
            put16(w, 0);                    // disk file
            put16(w, 0);
            put16(w, action);
            put32(w, 0);
            put16(w, 0);
            return andxReply(0, w, new ByteArrayOutputStream());
        }

        private byte[] createReply(int fid, int action, File file) {
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            // No oplock is ever granted (level 0 here), and all four times below come from
            // lastModified, whereas a real server reports creation, access, write and change times
            // separately.
            w.write(0);
            put16(w, fid);
            put32(w, action);
            long time = file == null ? 0 : fileTime(file.lastModified());
            put64(w, time);
            put64(w, time);
            put64(w, time);
            put64(w, time);
            boolean dir = file != null && file.isDirectory();
            put32(w, file == null ? 0x80 : attributes(file));
            long size = file == null || dir ? 0 : file.length();
            put64(w, size);
            put64(w, size);
            put16(w, file == null ? 2 : 0);
            put16(w, file == null ? 0x05FF : 0);
            w.write(dir ? 1 : 0);
            return andxReply(0, w, new ByteArrayOutputStream());
        }

        private int attributes(File file) {
            int a = file.isDirectory() ? 0x10 : 0x20;
            if (!file.canWrite()) {
                a |= 0x01;
            }
            if (file.isHidden()) {
                a |= 0x02;
            }
            return a;
        }

        private Handle handle(int fid) {
            return handles.get(fid);
        }

        private byte[] readAndX() throws IOException {
            int p = words + 4;
            Handle h = handle(u16(req, p));
            if (h == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            long offset = i32(req, p + 2) & 0xFFFFFFFFL;
            if (wordCount >= 12) {
                offset |= (long) i32(req, p + 16) << 32;
            }
            int max = u16(req, p + 6);
            byte[] data;
            if (h.pipe != null) {
                int n = Math.min(max, h.pending.length - h.pendingStart);
                data = Arrays.copyOfRange(h.pending, h.pendingStart, h.pendingStart + n);
                h.pendingStart += n;
            } else if (h.raf == null) {
                return error(STATUS_FILE_IS_A_DIRECTORY);
            } else {
                long left = Math.max(0, h.raf.length() - offset);
                data = new byte[(int) Math.min(max, left)];
                h.raf.seek(offset);
                h.raf.readFully(data);
            }
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, 0xFFFF);
            put16(w, 0);
            put16(w, 0);
            put16(w, data.length);
            put16(w, 32 + 1 + 24 + 2 + 1);
            put16(w, 0);
            put64(w, 0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            b.write(data, 0, data.length);
            return andxReply(0, w, b);
        }

        private byte[] writeAndX() throws IOException {
            int p = words + 4;
            Handle h = handle(u16(req, p));
            if (h == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            long offset = i32(req, p + 2) & 0xFFFFFFFFL;
            if (wordCount >= 14) {
                offset |= (long) i32(req, p + 20) << 32;
            }
            int length = u16(req, p + 16) | (u16(req, p + 14) << 16);
            int dataOffset = u16(req, p + 18);
            byte[] data = Arrays.copyOfRange(req, HS + dataOffset, HS + dataOffset + length);
            int written = store(h, offset, data);
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, written);
            put16(w, 0xFFFF);
            put16(w, written >>> 16);
            put16(w, 0);
            return andxReply(0, w, new ByteArrayOutputStream());
        }

        private byte[] write() throws IOException {
            Handle h = handle(u16(req, words));
            if (h == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            int count = u16(req, words + 2);
            long offset = i32(req, words + 4) & 0xFFFFFFFFL;
            if (req[bytes] != 0x01) {
                return error(STATUS_INVALID_PARAMETER);
            }
            int length = u16(req, bytes + 1);
            byte[] data = Arrays.copyOfRange(req, bytes + 3, bytes + 3 + Math.min(count, length));
            int written;
            if (data.length == 0 && h.raf != null) {
                h.raf.setLength(offset);
                written = 0;
            } else {
                written = store(h, offset, data);
            }
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, written);
            return reply(0, w, new ByteArrayOutputStream());
        }

        /** Writes to a file, or hands a pipe message to its service and keeps the answer. */
        private int store(Handle h, long offset, byte[] data) throws IOException {
            if (h.pipe != null) {
                h.pending = h.pipe.transact(data);
                h.pendingStart = 0;
                return data.length;
            }
            if (h.raf == null) {
                throw new IOException("a directory");
            }
            h.raf.seek(offset);
            h.raf.write(data);
            return data.length;
        }

        private byte[] close() throws IOException {
            int fid = u16(req, words);
            Handle h = handles.remove(fid);
            if (h == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            h.close();
            long time = i32(req, words + 2) & 0xFFFFFFFFL;
            if (h.file != null && time != 0 && time != 0xFFFFFFFFL) {
                h.file.setLastModified(time * 1000L);
            }
            return error(0);
        }

        private byte[] delete() throws IOException {
            if (req[bytes] != 0x04) {
                return error(STATUS_INVALID_PARAMETER);
            }
            // The name is taken literally and the search attributes word is not read, so the
            // wildcards and the hidden/system filter that the real Delete command honours have no
            // effect here.
            File file = resolve((String) string(bytes + 1, unicode)[0]);
            if (!file.exists()) {
                return error(STATUS_NO_SUCH_FILE);
            }
            if (file.isDirectory()) {
                return error(STATUS_FILE_IS_A_DIRECTORY);
            }
            return error(file.delete() ? 0 : STATUS_ACCESS_DENIED);
        }

        private byte[] deleteDirectory() throws IOException {
            File dir = resolve((String) string(bytes + 1, unicode)[0]);
            if (!dir.isDirectory()) {
                return error(dir.exists() ? STATUS_NOT_A_DIRECTORY : STATUS_OBJECT_NAME_NOT_FOUND);
            }
            return error(dir.delete() ? 0 : STATUS_ACCESS_DENIED);
        }

        private byte[] rename() throws IOException {
            if (req[bytes] != 0x04) {
                return error(STATUS_INVALID_PARAMETER);
            }
            Object[] from = string(bytes + 1, unicode);
            int at = (Integer) from[1];
            if (req[at] != 0x04) {
                return error(STATUS_INVALID_PARAMETER);
            }
            at++;
            if (unicode && req[at] == 0) {
                at++;
            }
            File source = resolve((String) from[0]);
            File target = resolve((String) string(at, unicode)[0]);
            if (!source.exists()) {
                return error(STATUS_OBJECT_NAME_NOT_FOUND);
            }
            if (target.exists()) {
                return error(STATUS_OBJECT_NAME_COLLISION);
            }
            return error(source.renameTo(target) ? 0 : STATUS_ACCESS_DENIED);
        }

        // ---- transactions ----

        private byte[] transaction(int command) throws IOException {
            int totalParams = u16(req, words);
            int totalData = u16(req, words + 2);
            int maxData = u16(req, words + 6);
            int paramCount = u16(req, words + 18);
            int paramOffset = u16(req, words + 20);
            int dataCount = u16(req, words + 22);
            int dataOffset = u16(req, words + 24);
            int setupCount = req[words + 26] & 0xFF;
            // Only transactions whose parameters and data all fit in the first message are served;
            // secondary transaction messages fall to the default case of handle, whereas a real
            // server collects them.
            if (paramCount != totalParams || dataCount != totalData || setupCount < 1) {
                return error(STATUS_NOT_SUPPORTED);
            }
            int subcommand = u16(req, words + 28);
            byte[] params = paramCount == 0 ? new byte[0]
                    : Arrays.copyOfRange(req, HS + paramOffset, HS + paramOffset + paramCount);
            byte[] data = dataCount == 0 ? new byte[0]
                    : Arrays.copyOfRange(req, HS + dataOffset, HS + dataOffset + dataCount);
            if (command == 0x25) {
                return pipeTransaction(subcommand, params, data);
            }
            switch (subcommand) {
                case 0x01:
                    return findFirst(params, maxData);
                case 0x02:
                    return findNext(params, maxData);
                case 0x05:
                    return queryPath(params);
                case 0x08:
                    return setFileInfo(params, data);
                case 0x10:
                    return referral(paramString(params, 2));
                default:
                    return error(STATUS_NOT_SUPPORTED);
            }
        }

        private byte[] pipeTransaction(int subcommand, byte[] params, byte[] data) throws IOException {
            switch (subcommand) {
                case 0x23: { // peek: bytes waiting, bytes left of the message, state connected
                    Handle h = handle(u16(req, words + 30));
                    if (h == null || h.pipe == null) {
                        return error(STATUS_INVALID_HANDLE);
                    }
                    ByteArrayOutputStream p = new ByteArrayOutputStream();
                    put16(p, h.pending.length - h.pendingStart);
                    put16(p, h.pending.length - h.pendingStart);
                    put16(p, 3);
                    return transactionReply(p.toByteArray(), new byte[0]);
                }
                case 0x26: {
                    Handle h = handle(u16(req, words + 30));
                    if (h == null || h.pipe == null) {
                        return error(STATUS_INVALID_HANDLE);
                    }
                    return transactionReply(new byte[0], h.pipe.transact(data));
                }
                case 0x53:
                case 0x54: {
                    String name = (String) string(bytes, unicode)[0];
                    PipeHandler pipe = pipes.get(pipeKey(name));
                    if (pipe == null) {
                        return error(STATUS_OBJECT_NAME_NOT_FOUND);
                    }
                    byte[] answer = subcommand == 0x54 ? pipe.transact(data) : new byte[0];
                    return transactionReply(new byte[0], answer);
                }
                default:
                    return error(STATUS_NOT_SUPPORTED);
            }
        }

        private byte[] transactionReply(byte[] params, byte[] data) {
            int paramOffset = 32 + 1 + 20 + 2;
            int pad1 = (4 - paramOffset % 4) % 4;
            paramOffset += pad1;
            int dataOffset = paramOffset + params.length;
            int pad2 = (4 - dataOffset % 4) % 4;
            dataOffset += pad2;
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            put16(w, params.length);
            put16(w, data.length);
            put16(w, 0);
            put16(w, params.length);
            put16(w, paramOffset);
            put16(w, 0);
            put16(w, data.length);
            put16(w, dataOffset);
            put16(w, 0);
            w.write(0);
            w.write(0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(new byte[pad1], 0, pad1);
            b.write(params, 0, params.length);
            b.write(new byte[pad2], 0, pad2);
            b.write(data, 0, data.length);
            return reply(0, w, b);
        }

        private String paramString(byte[] params, int index) {
            if (unicode) {
                int end = index;
                while (end + 1 < params.length && (params[end] != 0 || params[end + 1] != 0)) {
                    end += 2;
                }
                return new String(params, index, end - index, StandardCharsets.UTF_16LE);
            }
            int end = index;
            while (end < params.length && params[end] != 0) {
                end++;
            }
            return new String(params, index, end - index, StandardCharsets.UTF_8);
        }

        private byte[] findFirst(byte[] params, int maxData) throws IOException {
            int count = u16(params, 2);
            int level = u16(params, 6);
            // Only the both-directory-info level is served, and the search attributes and flags
            // are not read, so hidden entries are listed; the search is dropped as soon as its
            // last entry is sent, which a real server does only when the request asks it to close
            // at end of search.
            if (level != 260) {
                return error(STATUS_NOT_SUPPORTED);
            }
            String pattern = paramString(params, 12);
            int slash = pattern.lastIndexOf('\\');
            File dir = resolve(slash < 0 ? "" : pattern.substring(0, slash));
            String mask = pattern.substring(slash + 1);
            if (!dir.isDirectory()) {
                return error(dir.exists() ? STATUS_NOT_A_DIRECTORY : STATUS_OBJECT_PATH_NOT_FOUND);
            }
            Search search = new Search();
            Pattern regex = Pattern.compile(mask.replace(".", "\\.").replace("*", ".*").replace("?", "."),
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            if (regex.matcher(".").matches()) {
                search.entries.add(new Object[] {".", dir});
                search.entries.add(new Object[] {"..", dir});
            }
            String[] names = dir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String n : names) {
                    if (regex.matcher(n).matches()) {
                        search.entries.add(new Object[] {n, new File(dir, n)});
                    }
                }
            }
            if (search.entries.isEmpty()) {
                return error(STATUS_NO_SUCH_FILE);
            }
            int sid = nextSid++;
            searches.put(sid, search);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int n = entries(search, count, maxData, data);
            boolean end = search.next >= search.entries.size();
            if (end) {
                searches.remove(sid);
            }
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            put16(p, sid);
            put16(p, n);
            put16(p, end ? 1 : 0);
            put16(p, 0);
            put16(p, 0);
            return transactionReply(p.toByteArray(), data.toByteArray());
        }

        private byte[] findNext(byte[] params, int maxData) {
            // The resume key and file name in the request are not read; the listing always
            // continues after the last entry handed out.
            int sid = u16(params, 0);
            int count = u16(params, 2);
            Search search = searches.get(sid);
            if (search == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int n = entries(search, count, maxData, data);
            boolean end = search.next >= search.entries.size();
            if (end) {
                searches.remove(sid);
            }
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            put16(p, n);
            put16(p, end ? 1 : 0);
            put16(p, 0);
            put16(p, 0);
            return transactionReply(p.toByteArray(), data.toByteArray());
        }

        /** Directory entries (find-file-both-directory-info) from where the search stands. */
        private int entries(Search search, int count, int maxData, ByteArrayOutputStream out) {
            int n = 0;
            int limit = Math.min(maxData, MAX_BUFFER - 200);
            List<byte[]> records = new ArrayList<>();
            int size = 0;
            while (search.next < search.entries.size() && n < count) {
                Object[] e = search.entries.get(search.next);
                File f = (File) e[1];
                byte[] name = ((String) e[0]).getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
                int length = (94 + name.length + 3) & ~3;
                if (size + length > limit) {
                    break;
                }
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                put32(r, length);
                put32(r, search.next);
                long time = fileTime(f.lastModified());
                put64(r, time);
                put64(r, time);
                put64(r, time);
                put64(r, time);
                long fileSize = f.isDirectory() ? 0 : f.length();
                put64(r, fileSize);
                put64(r, fileSize);
                put32(r, attributes(f));
                put32(r, name.length);
                put32(r, 0);
                r.write(0);
                r.write(0);
                r.write(new byte[24], 0, 24);
                r.write(name, 0, name.length);
                while (r.size() < length) {
                    r.write(0);
                }
                records.add(r.toByteArray());
                size += length;
                search.next++;
                n++;
            }
            for (int i = 0; i < records.size(); i++) {
                byte[] r = records.get(i);
                if (i == records.size() - 1) {
                    set32(r, 0, 0);
                }
                out.write(r, 0, r.length);
            }
            return n;
        }

        /** Set file information, basic level: the last write time and the read-only attribute. */
        private byte[] setFileInfo(byte[] params, byte[] data) {
            Handle h = handle(u16(params, 0));
            if (h == null || h.file == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            if (u16(params, 2) != 0x101 || data.length < 36) {
                return error(STATUS_NOT_SUPPORTED);
            }
            long write = i64(data, 16);
            int attrs = i32(data, 32);
            if (write != 0 && write != -1 && !h.file.setLastModified(write / 10000L - 11644473600000L)) {
                return error(STATUS_ACCESS_DENIED);
            }
            if (attrs != 0) {
                h.file.setWritable((attrs & 0x01) == 0);
            }
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            put16(p, 0);
            return transactionReply(p.toByteArray(), new byte[0]);
        }

        /** A DFS referral (version 3) for \\server\path when a link covers the path. */
        private byte[] referral(String name) {
            String rest = name.replaceFirst("^\\\\+", "");
            int slash = rest.indexOf('\\');
            String server = slash < 0 ? rest : rest.substring(0, slash);
            String path = slash < 0 ? "" : rest.substring(slash + 1);
            for (Map.Entry<String, String> link : referrals.entrySet()) {
                String p = path.toUpperCase(Locale.ROOT);
                if (!p.equals(link.getKey()) && !p.startsWith(link.getKey() + "\\")) {
                    continue;
                }
                String dfsPath = "\\" + server + "\\" + path.substring(0, link.getKey().length());
                byte[][] strings = new byte[3][];
                String[] texts = {dfsPath, dfsPath, link.getValue()};
                for (int i = 0; i < 3; i++) {
                    strings[i] = (texts[i] + "\0").getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
                }
                ByteArrayOutputStream d = new ByteArrayOutputStream();
                put16(d, dfsPath.length() * (unicode ? 2 : 1));
                put16(d, 1);
                put32(d, 0);
                put16(d, 3);                    // version
                put16(d, 34);                   // size
                put16(d, 0);                    // server type: not a root
                put16(d, 0);
                put32(d, 600);                  // time to live
                put16(d, 34);
                put16(d, 34 + strings[0].length);
                put16(d, 34 + strings[0].length + strings[1].length);
                d.write(new byte[16], 0, 16);
                for (byte[] b : strings) {
                    d.write(b, 0, b.length);
                }
                return transactionReply(new byte[0], d.toByteArray());
            }
            return error(0xC0000225); // STATUS_NOT_FOUND
        }

        /** NT transactions: query security descriptor (6), whose access list allows Everyone. */
        private byte[] ntTransaction() {
            int totalParams = i32(req, words + 3);
            int maxData = i32(req, words + 15);
            int paramCount = i32(req, words + 19);
            int paramOffset = i32(req, words + 23);
            int function = u16(req, words + 36);
            if (paramCount != totalParams || function != 6 || paramCount < 8) {
                return error(STATUS_NOT_SUPPORTED);
            }
            Handle h = handle(u16(req, HS + paramOffset));
            if (h == null || h.file == null) {
                return error(STATUS_INVALID_HANDLE);
            }
            byte[] sd = RpcStandInService.securityDescriptor(h.file.canWrite() ? 0x001F01FF : 0x001200A9);
            if (sd.length > maxData) {
                return error(0xC0000023); // STATUS_BUFFER_TOO_SMALL
            }
            int pOffset = 32 + 1 + 36 + 2 + 1;       // header, words, byte count, pad to 4
            int dOffset = pOffset + 4;
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            w.write(new byte[3], 0, 3);
            put32(w, 4);
            put32(w, sd.length);
            put32(w, 4);
            put32(w, pOffset);
            put32(w, 0);
            put32(w, sd.length);
            put32(w, dOffset);
            put32(w, 0);
            w.write(0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            put32(b, sd.length);
            b.write(sd, 0, sd.length);
            return reply(0, w, b);
        }

        private byte[] queryPath(byte[] params) throws IOException {
            int level = u16(params, 0);
            File file = resolve(paramString(params, 6));
            if (!file.exists()) {
                return error(STATUS_OBJECT_NAME_NOT_FOUND);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            long time = fileTime(file.lastModified());
            long size = file.isDirectory() ? 0 : file.length();
            if (level == 0x101) {
                put64(data, time);
                put64(data, time);
                put64(data, time);
                put64(data, time);
                put32(data, attributes(file));
                put32(data, 0);
            } else if (level == 0x102) {
                put64(data, size);
                put64(data, size);
                // The allocation size above is the file's length, not rounded to clusters as a
                // real file system reports, and the link count is fixed at one.
                put32(data, 1);
                data.write(0);
                data.write(file.isDirectory() ? 1 : 0);
                put16(data, 0);
            } else {
                return error(STATUS_NOT_SUPPORTED);
            }
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            put16(p, 0);
            return transactionReply(p.toByteArray(), data.toByteArray());
        }
    }

    /** An open file, directory or pipe. */
    private static class Handle {
        final File file;
        final RandomAccessFile raf;
        final PipeHandler pipe;
        byte[] pending = new byte[0];
        int pendingStart;

        Handle(File file, RandomAccessFile raf) {
            this.file = file;
            this.raf = raf;
            this.pipe = null;
        }

        Handle(PipeHandler pipe) {
            this.file = null;
            this.raf = null;
            this.pipe = pipe;
        }

        void close() {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A directory listing being handed out in parts. */
    private static class Search {
        final List<Object[]> entries = new ArrayList<>();
        int next;
    }
}
