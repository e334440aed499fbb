package com.privevan.filemanager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.Config;

/**
 * A file, directory or named pipe on an SMB server, named by an
 * {@code smb://[[domain;]user[:password]@]host[:port]/share/path} URL.
 *
 * The messages are sent over one TCP connection per server (transport), which carries the
 * sessions (one per user) and the connected shares (trees). When the URL names no port, the
 * setting {@value #PORT_PROPERTY} (jcifs.Config or a system property) gives it, else 445.
 */
public class FileEntry {

    /**
     * The port setting is looked up in jcifs Config first, then as a system property of the same
     * name, and only then falls back to DEFAULT_PORT.
     */
    public static final String PORT_PROPERTY = "privevan.smb.port";
    /**
     * Read only from jcifs Config, in milliseconds, with a default of 35000. It is used both as
     * the socket connect timeout and as the read timeout.
     */
    public static final String TIMEOUT_PROPERTY = "privevan.smb.soTimeout";
    public static final int DEFAULT_PORT = 445;
    /**
     * When a transport connects on this port, a NetBIOS session request goes out before
     * negotiation.
     */
    public static final int NETBIOS_SESSION_PORT = 139;

    /**
     * The low two bits carry the read/write mode, and O_RDWR sets both, so `flags & O_RDWR`
     * extracts the mode. OpenAndXRequest turns the other bits into its open function.
     */
    public static final int O_RDONLY = 0x01;
    public static final int O_WRONLY = 0x02;
    public static final int O_RDWR = 0x03;
    public static final int O_APPEND = 0x04;
    public static final int O_CREAT = 0x10;
    public static final int O_EXCL = 0x20;
    public static final int O_TRUNC = 0x40;

    /**
     * The attributes from an open are masked with 0x7FFF. setAttributes passes on only READONLY,
     * HIDDEN, SYSTEM and ARCHIVE.
     */
    public static final int ATTR_READONLY = 0x01;
    public static final int ATTR_HIDDEN = 0x02;
    public static final int ATTR_SYSTEM = 0x04;
    public static final int ATTR_DIRECTORY = 0x10;
    public static final int ATTR_ARCHIVE = 0x20;
    public static final int ATTR_NORMAL = 0x80;

    /**
     * All three are combined into the default shareAccess, which goes into every
     * NtCreateAndXRequest this entry sends.
     */
    public static final int FILE_SHARE_READ = 0x01;
    public static final int FILE_SHARE_WRITE = 0x02;
    public static final int FILE_SHARE_DELETE = 0x04;

    /**
     * hasCapability requires every bit given, so each must be tested on its own. CAP_NT_SMBS picks
     * between NtCreateAndX and Open AndX. Session setup announces NT_SMBS, STATUS32 and
     * LARGE_FILES.
     */
    public static final int CAP_UNICODE = 0x0004;
    public static final int CAP_LARGE_FILES = 0x0008;
    public static final int CAP_NT_SMBS = 0x0010;
    public static final int CAP_STATUS32 = 0x0040;

    /** Type of an entry: a named pipe (UrlStreamConnection sets it). */
    public static final int TYPE_NAMED_PIPE = 0x10;

    /**
     * Levels for QueryPathInfoRequest. InfoResponse reads the last write time and attributes for
     * the basic level, and the end of file for any other level.
     */
    static final int QUERY_FILE_BASIC_INFO = 0x101;
    static final int QUERY_FILE_STANDARD_INFO = 0x102;
    static final int FIND_FILE_BOTH_DIRECTORY_INFO = 260;

    /**
     * Transport.write and read print every message and a hex dump here when
     * LoggingPrintStream.level is 4 or more.
     */
    public static LoggingPrintStream log = LoggingPrintStream.getInstance();

    /**
     * Keyed by the lower-cased host plus ":" and the port, and accessed only while synchronized on
     * the map. Because it is static, every FileEntry in the process shares one connection per
     * server.
     */
    private static final Map<String, Transport> TRANSPORTS = new HashMap<>();

    /**
     * Kept exactly as given. getPath and toString return it, and a trailing "/" marks a directory
     * in getName, listFiles and getDfsPath.
     */
    public final String url;
    public final String host;
    public final int port;
    /** The share name, or null for the server itself. */
    public final String share;
    /** The path within the share, with backslashes: "\dir\file" ("\" for the share). */
    public String path;
    /**
     * Credentials parsed from the URL take precedence over the constructor argument. connect()
     * replaces this value when the server refuses a logon and CredentialsProvider supplies other
     * credentials.
     */
    public AuthResult auth;
    public int shareAccess = FILE_SHARE_READ | FILE_SHARE_WRITE | FILE_SHARE_DELETE;

    /**
     * Set by connect(). listFiles copies the parent's tree into each child, so children reuse the
     * already connected share.
     */
    public Tree tree;
    /**
     * The handle from the last open. close and the set-info and security requests use it, so it is
     * only meaningful while opened is true.
     */
    public int fid;
    public int fileId;
    public int type;
    /**
     * True from a successful open until close. isOpen additionally requires the tree and its
     * socket to still be connected.
     */
    private boolean opened;

    /**
     * The cached information is valid only while infoKnown is true. open, loadInfo and listFiles
     * set it, and delete, renameTo and setFileInfo clear the flag.
     */
    private int attributes;
    private long size;
    private long lastModified;
    private boolean infoKnown;
    /**
     * Only ever set to true. A missing file shows up as an SmbException from loadInfo, which
     * exists() turns into false.
     */
    private boolean exists;

    /**
     * Credentials written in the URL are still used, because the main constructor prefers them
     * over the null argument.
     */
    public FileEntry(String url) throws MalformedURLException, UnknownHostException {
        this(url, (AuthResult) null);
    }

    public FileEntry(URL url, AuthResult auth) throws MalformedURLException, UnknownHostException {
        this(url.toString(), auth);
    }

    /** The entry {@code name} in the directory {@code context}. */
    public FileEntry(String context, String name, AuthResult auth, int shareAccess)
            throws MalformedURLException, UnknownHostException {
        // join inserts "/" only when the context lacks one, and an empty or null name gives the
        // context itself. shareAccess is set after the URL has been parsed.
        this(join(context, name), auth);
        this.shareAccess = shareAccess;
    }

    public FileEntry(String url, AuthResult auth) throws MalformedURLException, UnknownHostException {
        if (url == null || !url.regionMatches(true, 0, "smb://", 0, 6)) {
            throw new MalformedURLException("not an smb:// URL: " + url);
        }
        this.url = url;
        String rest = url.substring(6);
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        String rawPath = slash < 0 ? "" : rest.substring(slash + 1);
        // The last "@" is used, so the user-info part may itself contain "@".
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            String userInfo = authority.substring(0, at);
            authority = authority.substring(at + 1);
            String domain = null;
            int semi = userInfo.indexOf(';');
            if (semi >= 0) {
                domain = unescape(userInfo.substring(0, semi));
                userInfo = userInfo.substring(semi + 1);
            }
            int colon = userInfo.indexOf(':');
            String user = unescape(colon < 0 ? userInfo : userInfo.substring(0, colon));
            // Without a colon the password is the empty string. The AuthResult built here replaces
            // the auth argument.
            String password = colon < 0 ? "" : unescape(userInfo.substring(colon + 1));
            auth = new AuthResult(domain, user, password);
        }
        this.auth = auth;
        // The last colon separates the port; a part after it that is not a number throws
        // MalformedURLException.
        int colon = authority.lastIndexOf(':');
        if (colon >= 0) {
            this.host = authority.substring(0, colon);
            try {
                this.port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new MalformedURLException("bad port in " + url);
            }
        } else {
            this.host = authority;
            this.port = Config.getInt(PORT_PROPERTY, Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
        }
        if (host.length() == 0) {
            throw new MalformedURLException("no server in " + url);
        }
        String[] parts = unescape(rawPath).split("/");
        String shareName = null;
        StringBuilder unc = new StringBuilder();
        for (String part : parts) {
            if (part.length() == 0) {
                continue;
            }
            if (shareName == null) {
                shareName = part;
            } else {
                unc.append('\\').append(part);
            }
        }
        this.share = shareName;
        this.path = unc.length() == 0 ? "\\" : unc.toString();
    }

    private static String join(String context, String name) {
        if (name == null || name.length() == 0) {
            return context;
        }
        return context.endsWith("/") ? context + name : context + "/" + name;
    }

    /**
     * Returns s unchanged when it has no "%". Otherwise the bytes are collected and decoded as
     * UTF-8 at the end, so "%C3%A9" becomes one character rather than two.
     */
    private static String unescape(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        byte[] out = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A "%" needs two characters after it to be taken as an escape; a trailing "%" or "%4"
            // is copied literally. Non-hex digits throw NumberFormatException.
            if (c == '%' && i + 2 < s.length()) {
                out[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                // The array starts at s.length() bytes, which is enough for escapes, because each
                // takes three characters and yields one byte. It grows only when multi-byte UTF-8
                // characters overflow it.
                if (n + b.length > out.length) {
                    byte[] bigger = new byte[out.length * 2 + b.length];
                    System.arraycopy(out, 0, bigger, 0, n);
                    out = bigger;
                }
                System.arraycopy(b, 0, out, n, b.length);
                n += b.length;
            }
        }
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }

    // ---- names ----

    public String getName() {
        if (share == null) {
            return host + "/";
        }
        if (path.equals("\\")) {
            return share + "/";
        }
        String name = path.substring(path.lastIndexOf('\\') + 1);
        return url.endsWith("/") ? name + "/" : name;
    }

    public String getPath() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    // ---- connection ----

    /** Connects the transport, logs on and connects the share, if not done yet. */
    public void connect() throws SmbException {
        // The chain is reused only while the tree is connected and its socket is open. Otherwise
        // the objects are fetched again, and Transport.get replaces a closed transport.
        if (tree != null && tree.connected && tree.session.transport.isConnected()) {
            return;
        }
        // A URL naming only a server has no tree to connect to, so any send on it fails here.
        if (share == null) {
            throw new SmbException("no share in " + url);
        }
        Transport transport;
        try {
            transport = Transport.get(host, port);
        } catch (IOException e) {
            throw new SmbException("cannot connect to " + host + ":" + port, e);
        }
        // session() and tree() return cached objects, so entries with the same credentials and
        // share share one Tree and its tid.
        tree = transport.session(auth).tree(share);
        try {
            tree.connect(host);
        } catch (SmbAuthException refused) {
            // the registered factory (if any) may supply other credentials for this URL
            AuthResult other = CredentialsProvider.createFor(url, refused);
            if (other == null) {
                throw refused;
            }
            // Stored on this entry, so later connects from it use the substitute credentials. A
            // failure of the retry propagates without asking again.
            auth = other;
            tree = transport.session(auth).tree(share);
            tree.connect(host);
        }
    }

    /** Sends the request and reads the response into {@code response}. */
    public void send(BaseByteCodec request, BaseByteCodec response) throws SmbException {
        // Every request goes through connect(), so any call may first trigger a TCP connect, logon
        // and tree connect. Tree.send throws for a nonzero status.
        connect();
        tree.send(request, response);
    }

    // ---- open files ----

    /**
     * Opens (or creates, as the O_ flags say) the file for the given access mask and attributes.
     */
    public void open(int flags, int access, int attrs, int options) throws SmbException {
        // Reopening first closes the handle already open, so one entry never holds two handles.
        if (isOpen()) {
            close();
        }
        connect();
        // hasCapability checks the capabilities from negotiation to choose between the two open
        // messages.
        if (!tree.session.transport.hasCapability(CAP_NT_SMBS)) {
            // a server without the NT commands opens with Open AndX
            OpenAndXResponse answer = new OpenAndXResponse();
            send(new OpenAndXRequest(path, flags, attrs), answer);
            fid = answer.fid;
            attributes = answer.fileAttributes & 0x7FFF;
            // The Open AndX size is 32 bits; masking reads it as unsigned, so 0xFFFFFFFF becomes
            // 4294967295 rather than -1.
            size = answer.dataSize & 0xFFFFFFFFL;
            lastModified = answer.lastWriteTime;
        } else {
            OpenResponse response = new OpenResponse();
            NtCreateAndXRequest request = new NtCreateAndXRequest(path, flags, access, shareAccess, attrs, options, null);
            send(request, response);
            fid = response.fid;
            attributes = response.attributes & 0x7FFF;
            size = response.endOfFile;
            lastModified = response.lastWriteTime;
        }
        // The open response already carries attributes, size and time, so the cache is marked
        // known and exists() needs no further query.
        fileId = fid;
        opened = true;
        infoKnown = true;
        exists = true;
    }

    public boolean isOpen() {
        return opened && tree != null && tree.connected && tree.session.transport.isConnected();
    }

    /**
     * opened is cleared before the close is sent, so a failing CloseRequest still leaves the entry
     * closed. When the socket is already closed, nothing is sent.
     */
    public void close() throws SmbException {
        if (!opened) {
            return;
        }
        opened = false;
        if (tree != null && tree.session.transport.isConnected()) {
            send(new CloseRequest(fid, 0L), new NullPacket());
        }
    }

    /** Closes the pipe or file this entry has open. */
    public void release() throws SmbException {
        close();
    }

    // ---- information ----

    /** The size of the file, asked of the server. */
    public long fetchSize() throws SmbException {
        // Always asks the server and never uses the cache, then updates the cached size.
        InfoResponse info = query(QUERY_FILE_STANDARD_INFO);
        size = info.endOfFile;
        return size;
    }

    public long length() throws SmbException {
        return fetchSize();
    }

    public int getFlags() throws SmbException {
        // Served from the cache when infoKnown is true; otherwise loadInfo queries the server.
        loadInfo();
        return attributes;
    }

    public boolean exists() throws SmbException {
        try {
            loadInfo();
        } catch (SmbException e) {
            // Only the two not-found statuses mean false. Other errors, such as access denied, are
            // rethrown.
            int code = e.getErrorCode();
            if (code == SmbException.NT_STATUS_OBJECT_NAME_NOT_FOUND
                    || code == SmbException.NT_STATUS_OBJECT_PATH_NOT_FOUND) {
                return false;
            }
            throw e;
        }
        return exists;
    }

    public boolean isDirectory() throws SmbException {
        // The root path "\" counts as a directory without a query; this covers both share roots
        // and the server URL.
        if (path.equals("\\")) {
            return true;
        }
        return exists() && (attributes & ATTR_DIRECTORY) != 0;
    }

    public long lastModified() throws SmbException {
        loadInfo();
        return lastModified;
    }

    /**
     * A directory costs one query and a file costs two, because the size query is skipped for
     * directories.
     */
    private void loadInfo() throws SmbException {
        if (infoKnown) {
            return;
        }
        InfoResponse info = query(QUERY_FILE_BASIC_INFO);
        attributes = info.attributes;
        lastModified = info.lastWriteTime;
        if ((attributes & ATTR_DIRECTORY) == 0) {
            size = query(QUERY_FILE_STANDARD_INFO).endOfFile;
        }
        infoKnown = true;
        exists = true;
    }

    private InfoResponse query(int level) throws SmbException {
        InfoResponse response = new InfoResponse(level);
        send(new QueryPathInfoRequest(path, level), response);
        return response;
    }

    // ---- directories ----

    public String[] list() throws SmbException {
        // Directory names keep their trailing "/" from getName.
        FileEntry[] entries = listFiles((SelectionFilter) null);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName();
        }
        return names;
    }

    public FileEntry[] listFiles() throws SmbException {
        return listFiles((SelectionFilter) null);
    }

    /**
     * The trailing "/" is removed before the predicate sees the name, and the predicate receives
     * this entry as the directory.
     */
    public FileEntry[] listFiles(FileEntryPredicate filter) throws SmbException {
        List<FileEntry> chosen = new ArrayList<>();
        for (FileEntry entry : listFiles((SelectionFilter) null)) {
            String name = entry.getName();
            if (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            if (filter.accept(this, name)) {
                chosen.add(entry);
            }
        }
        return chosen.toArray(new FileEntry[0]);
    }

    /** The entries of this directory (without "." and ".."), those the filter matches. */
    public FileEntry[] listFiles(SelectionFilter filter) throws SmbException {
        // The search names the directory with a trailing backslash and asks for directory, hidden
        // and system entries as well as plain files.
        String dir = path.endsWith("\\") ? path : path + "\\";
        String base = url.endsWith("/") ? url : url + "/";
        List<FileEntry> result = new ArrayList<>();
        ListResponse response = new ListResponse();
        send(new FindFirst2Request(dir, "*", ATTR_DIRECTORY | ATTR_HIDDEN | ATTR_SYSTEM), response);
        // The search id comes only from the first response, because ListResponse reads it only
        // when the parameters are 10 bytes or longer.
        int sid = response.sid;
        while (true) {
            for (int i = 0; i < response.searchCount; i++) {
                SegmentEntry e = response.segments[i];
                String name = e.getName();
                if (name.equals(".") || name.equals("..")) {
                    continue;
                }
                boolean directory = (e.getAttributes() & ATTR_DIRECTORY) != 0;
                FileEntry child;
                try {
                    // Each child is built through the public constructor from this URL plus the
                    // raw name, with the same credentials. Directories get a trailing "/" so their
                    // getName and listFiles behave as for a directory URL.
                    child = new FileEntry(base + name + (directory ? "/" : ""), auth);
                } catch (IOException ex) {
                    throw new SmbException("bad entry name " + name, ex);
                }
                // The child takes this tree and the search entry's data, so calling exists, length
                // of the cache or isDirectory on it sends nothing.
                child.tree = tree;
                child.attributes = e.getAttributes();
                child.size = e.length();
                child.lastModified = e.lastModified();
                child.infoKnown = true;
                child.exists = true;
                if (filter == null || filter.matches(child)) {
                    result.add(child);
                }
            }
            // The search stops on the end flag or on an empty batch. Otherwise FindNext2 resumes
            // from the key and name of the last entry in the batch just read.
            if (response.endOfSearch || response.searchCount == 0) {
                break;
            }
            FindNext2Request next = new FindNext2Request(sid, response.resumeKey, response.lastName);
            response = new ListResponse();
            send(next, response);
        }
        return result.toArray(new FileEntry[0]);
    }

    // ---- changes ----

    /** Deletes this file, or this directory when it is empty. */
    public void delete() throws SmbException {
        // isDirectory may itself query the server to pick between the two delete messages.
        send(isDirectory() ? new DeleteDirectoryRequest(path) : new DeleteFileRequest(path), new NullPacket());
        infoKnown = false;
    }

    /** Renames this file or directory to {@code dest}, on the same share. */
    public void renameTo(FileEntry dest) throws SmbException {
        // Host and share are compared ignoring case and the port must match, so the same server
        // reached on another port counts as different.
        if (!host.equalsIgnoreCase(dest.host) || port != dest.port || share == null
                || !share.equalsIgnoreCase(dest.share)) {
            throw new SmbException("cannot rename across shares or servers");
        }
        // path is not updated, so this entry still names the old location and later queries on it
        // go to the old path.
        send(new RenameRequest(path, dest.path), new NullPacket());
        infoKnown = false;
    }

    /** Sets the time of the last write (milliseconds since 1970), keeping the attributes. */
    public void setLastModified(long time) throws SmbException {
        // getFlags reads the current attributes so they are sent back unchanged next to the new
        // time.
        setFileInfo(getFlags(), time);
    }

    /** Sets the attributes (ATTR_READONLY, ATTR_HIDDEN, ...), keeping the times. */
    public void setAttributes(int attrs) throws SmbException {
        // A time of 0 leaves the last write time unchanged, because toFileTime keeps 0 as 0.
        setFileInfo(attrs & (ATTR_READONLY | ATTR_HIDDEN | ATTR_SYSTEM | ATTR_ARCHIVE), 0L);
    }

    /** Sends the basic information (attributes, last write time; 0 leaves it) on a handle to this file. */
    private void setFileInfo(int attrs, long lastWriteTime) throws SmbException {
        // A temporary handle is opened only when none is open, and is closed in the finally block.
        // The cache is cleared even when the request fails.
        boolean wasOpen = isOpen();
        if (!wasOpen) {
            open(O_RDONLY, 0x100, 0, 0); // FILE_WRITE_ATTRIBUTES
        }
        try {
            send(new SetFileInfoRequest(fid, attrs, 0L, toFileTime(lastWriteTime)), new SetFileInfoResponse());
        } finally {
            if (!wasOpen) {
                close();
            }
            infoKnown = false;
        }
    }

    /**
     * The smb:// URL the server refers this entry's path to (a DFS referral, asked on IPC$), or null when
     * the server has no referral for it.
     */
    public String getDfsPath() throws SmbException {
        // Example: host "srv", share "docs" and path "\a\b" give "\srv\docs\a\b". A share root
        // gives "\srv\docs".
        String unc = "\\" + host + "\\" + share + (path.equals("\\") ? "" : path);
        DfsReferralResponse response = new DfsReferralResponse();
        try {
            // The referral is asked through a separate entry on IPC$ with the same host, port and
            // credentials, so it shares this entry's transport and session.
            new FileEntry("smb://" + host + ":" + port + "/IPC$/", auth).send(new DfsReferralRequest(unc), response);
        } catch (MalformedURLException | UnknownHostException e) {
            throw new SmbException("bad server name " + host, e);
        } catch (SmbException e) {
            if (e.getErrorCode() == SmbException.NT_STATUS_NOT_FOUND) {
                return null;
            }
            throw e;
        }
        if (response.numReferrals == 0 || response.referrals[0].node == null) {
            return null;
        }
        String rest = unc.substring(Math.min(response.pathConsumed, unc.length()));
        String target = "smb:/" + (response.referrals[0].node + rest).replace('\\', '/');
        // A trailing "/" is carried over from this URL, so a directory stays a directory URL.
        return url.endsWith("/") && !target.endsWith("/") ? target + "/" : target;
    }

    /** The entries of this file's access list, asked of the server (null when it has no access list). */
    public AccessControlEntry[] getSecurity() throws IOException {
        boolean wasOpen = isOpen();
        if (!wasOpen) {
            open(O_RDONLY, 0x20000, 0, 0); // READ_CONTROL
        }
        // Decoding errors are stored in the response instead of thrown during reading. They are
        // rethrown here only after the temporary handle is closed.
        SecurityResponse response = new SecurityResponse();
        try {
            send(new QuerySecurityDescRequest(fid, 0x04), response); // DACL_SECURITY_INFORMATION
        } finally {
            if (!wasOpen) {
                close();
            }
        }
        if (response.error != null) {
            throw response.error;
        }
        return response.descriptor.records;
    }

    /** The entries of the access list of this entry's share, asked of the server service (srvsvc). */
    public AccessControlEntry[] getShareSecurity() throws IOException {
        // the interface is bound by its uuid and version; its name would go through hidden keys
        String syntax = (String) SrvsvcInterface.getSyntax();
        // The syntax is read as "uuid:major.minor", e.g. "<uuid>:3.0" gives major version 3 and
        // minor version 0.
        NamedPropertyBag binding = new NamedPropertyBag("ncacn_np", host);
        binding.uuid = new Guid(syntax.substring(0, syntax.indexOf(':')));
        binding.majorVersion = Integer.parseInt(syntax.substring(syntax.indexOf(':') + 1, syntax.indexOf('.')));
        binding.minorVersion = Integer.parseInt(syntax.substring(syntax.indexOf('.') + 1));
        // The call goes over the srvsvc pipe on IPC$, on this entry's host and port and with its
        // credentials.
        RpcPipeConnection rpc = new RpcPipeConnection("smb://" + host + ":" + port + "/IPC$/PIPE/srvsvc", binding, auth);
        try {
            NetrShareGetInfoRequest call = new NetrShareGetInfoRequest(host, share);
            rpc.sendrecv(call);
            // A nonzero RPC result becomes an SmbException carrying that code. The pipe is closed
            // in the finally block on every path.
            if (call.result != 0) {
                throw new SmbException(call.result, true);
            }
            return call.loadEntries();
        } finally {
            rpc.close();
        }
    }

    // ---- streams ----

    public InputStream getInputStream() throws IOException {
        return new RemoteFileInputStream(this);
    }

    public OutputStream getOutputStream() throws IOException {
        return new RemoteFileOutputStream(this);
    }

    // ---- the connection to a server ----

    /** One TCP connection to an SMB server. */
    public static class Transport {
        public final String host;
        public final int port;
        /** Largest message the server takes from us. */
        public int sendBufferSize = 0xFFFF;
        public int capabilities;
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        /**
         * Keyed by domain, user and password; entries are never removed while the transport lives.
         */
        private final Map<String, Session> sessions = new HashMap<>();
        /**
         * Masked to 16 bits when used, so ids wrap from 65535 to 0.
         */
        private int nextMid = 1;
        /**
         * The send buffer is fixed, and write relies on every message fitting in it. The receive
         * buffer grows to the largest message read.
         */
        private final byte[] sendBuffer = new byte[0x20000];
        private byte[] receiveBuffer = new byte[0x20000];

        static Transport get(String host, int port) throws IOException {
            // The key is lower-cased, so "SRV" and "srv" share one connection. Construction, which
            // includes the TCP connect and negotiation, runs while holding the map lock, so
            // concurrent gets for any host wait for it.
            String key = host.toLowerCase() + ":" + port;
            synchronized (TRANSPORTS) {
                Transport transport = TRANSPORTS.get(key);
                if (transport == null || !transport.isConnected()) {
                    transport = new Transport(host, port);
                    TRANSPORTS.put(key, transport);
                }
                return transport;
            }
        }

        private Transport(String host, int port) throws IOException {
            this.host = host;
            this.port = port;
            InetAddress address = InetAddress.getByName(host);
            socket = new Socket();
            // The same value limits the TCP connect and every later read on the socket.
            int timeout = Config.getInt(TIMEOUT_PROPERTY, 35000);
            socket.connect(new InetSocketAddress(address, port), timeout);
            socket.setSoTimeout(timeout);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            // On this port the server needs a NetBIOS session before any SMB message. Its called
            // name comes from the resolved address.
            if (port == NETBIOS_SESSION_PORT) {
                sessionRequest(new HostAddress(address).getNetbiosName());
            }
            negotiate();
        }

        /** On the NetBIOS session port: asks for a session with the server's name before any SMB message. */
        private void sessionRequest(String calledName) throws IOException {
            SessionRequestPacket request = new SessionRequestPacket(new NetbiosName(calledName, 0x20, null),
                    NetbiosAddress.getLocalHost().name);
            out.write(sendBuffer, 0, request.writeWireFormat(sendBuffer, 0));
            out.flush();
            // After a negative response the next byte is read as the error code; any other
            // unexpected type is reported as the type itself. The socket is closed before
            // throwing.
            int type = SessionServicePacket.readPacketType(in, receiveBuffer, 0);
            if (type != SessionServicePacket.POSITIVE_SESSION_RESPONSE) {
                int code = type == SessionServicePacket.NEGATIVE_SESSION_RESPONSE ? in.read() : type;
                disconnect();
                throw new SmbException("the server refused the NetBIOS session (0x" + Integer.toHexString(code) + ")");
            }
        }

        public boolean hasCapability(int capability) {
            // Example: capabilities 0x0054 with the argument CAP_NT_SMBS (0x0010) gives true, but
            // the argument 0x0018 gives false because 0x0008 is missing.
            return (capabilities & capability) == capability;
        }

        public boolean isConnected() {
            // Becomes true only after a local close, which write, read and failed setup perform. A
            // connection dropped by the server still looks connected until an I/O call fails.
            return !socket.isClosed();
        }

        public void disconnect() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** The session of these credentials: each password logs on for itself. */
        synchronized Session session(AuthResult auth) {
            // Including the password means each password gets its own Session and logon. A null
            // domain appears as "null" in the key through string concatenation, and no credentials
            // map to "".
            String key = auth == null ? "" : auth.getDomain() + "\\" + auth.getUsername() + ":" + auth.getPassword();
            Session session = sessions.get(key);
            if (session == null) {
                session = new Session(this, auth);
                sessions.put(key, session);
            }
            return session;
        }

        private void negotiate() throws IOException {
            NegotiateResponse response = new NegotiateResponse();
            send(new NegotiateRequest(), response);
            // Only one dialect is offered, so acceptance means index 0. A nonzero status or any
            // other index closes the socket.
            if (response.pending != 0 || response.dialectIndex != 0) {
                disconnect();
                throw new SmbException("the server speaks no NT LM 0.12");
            }
            sendBufferSize = Math.min(sendBufferSize, response.maxBufferSize);
            capabilities = response.capabilities;
        }

        /** Sends the request (all its parts, for a transaction) and reads the whole response. */
        synchronized void send(BaseByteCodec request, BaseByteCodec response) throws IOException {
            // Every request gets the next message id, and read waits for a reply carrying that id.
            // The STATUS32 flag asks for the 32-bit status codes that check compares against.
            int mid = nextMid++ & 0xFFFF;
            request.mid = mid;
            request.useUnicode = false;
            request.nameFlags |= BaseByteCodec.FLAGS2_STATUS32;
            if (request instanceof PacketEncoder) {
                PacketEncoder transaction = (PacketEncoder) request;
                // A transaction without an explicit kind takes it from resolvedCommand. It then
                // gets a fresh buffer, is reset, and has its first part prepared and written.
                if (transaction.kind == 0) {
                    transaction.kind = transaction.resolvedCommand();
                }
                transaction.maxBufferSize = sendBufferSize;
                transaction.buffer = new byte[0x10000 + 1024];
                transaction.reset();
                transaction.nameFlags |= BaseByteCodec.FLAGS2_STATUS32;
                transaction.nextElement();
                write(transaction);
                // When more parts follow, the server's interim reply is read first. A nonzero
                // status there is copied into the response, where check will throw, and no further
                // part is sent.
                if (transaction.hasMoreElements()) {
                    BaseByteCodec interim = new BaseByteCodec();
                    read(mid, interim);
                    if (interim.pending != 0) {
                        response.pending = interim.pending;
                        return;
                    }
                    while (transaction.hasMoreElements()) {
                        transaction.nextElement();
                        write(transaction);
                    }
                }
                // A segmented response is read message after message until it reports no more
                // elements, all under the same message id.
                if (response instanceof SegmentReader) {
                    SegmentReader parts = (SegmentReader) response;
                    parts.reset();
                    parts.buffer = new byte[0x20000];
                    do {
                        read(mid, parts);
                    } while (parts.hasMoreElements());
                    return;
                }
                read(mid, response);
                return;
            }
            write(request);
            read(mid, response);
        }

        private void write(BaseByteCodec request) throws IOException {
            // The message is encoded after a 4-byte header. The header holds a zero byte and a
            // 17-bit length: 0x1234 gives 00 00 12 34, and 0x10005 gives 00 01 00 05.
            int length = request.encodeMessage(sendBuffer, 4);
            sendBuffer[0] = 0;
            sendBuffer[1] = (byte) ((length >> 16) & 0x01);
            sendBuffer[2] = (byte) (length >> 8);
            sendBuffer[3] = (byte) length;
            if (LoggingPrintStream.level >= 4) {
                log.println(request.toString());
                ByteUtils.hexdump(log, sendBuffer, 4, length);
            }
            try {
                out.write(sendBuffer, 0, length + 4);
                out.flush();
            } catch (IOException e) {
                // A failed write closes the socket, so isConnected turns false and the next
                // Transport.get builds a new connection.
                disconnect();
                throw e;
            }
        }

        private void read(int mid, BaseByteCodec response) throws IOException {
            while (true) {
                int length;
                try {
                    // A return of -1 means the server closed the stream before a header arrived.
                    if (SessionServicePacket.readPacketType(in, receiveBuffer, 0) == -1) {
                        throw new java.io.EOFException("the server closed the connection");
                    }
                    length = SessionServicePacket.readLength(receiveBuffer, 0);
                    if (length + 4 > receiveBuffer.length) {
                        receiveBuffer = java.util.Arrays.copyOf(receiveBuffer, length + 4);
                    }
                    // Any I/O failure while reading closes the socket, as in write.
                    in.readFully(receiveBuffer, 4, length);
                } catch (IOException e) {
                    disconnect();
                    throw e;
                }
                // Messages shorter than a header, or whose 16-bit id at header offset 30 differs
                // from the expected id, are discarded, and reading continues with the next
                // message.
                if (length < BaseByteCodec.HEADER_LENGTH
                        || BaseByteCodec.readShort(receiveBuffer, 4 + 30) != mid) {
                    continue;
                }
                response.decodeMessage(receiveBuffer, 4);
                if (LoggingPrintStream.level >= 4) {
                    log.println(response.toString());
                    ByteUtils.hexdump(log, receiveBuffer, 4, length);
                }
                return;
            }
        }
    }

    /** A user logged on over a transport. */
    public static class Session {
        public final Transport transport;
        public final AuthResult auth;
        /**
         * Taken from the session setup reply. Tree.connect and Tree.send copy it into each
         * request.
         */
        public int uid;
        boolean loggedOn;
        /**
         * Keyed by the upper-cased share name, so share names match regardless of case.
         */
        private final Map<String, Tree> trees = new HashMap<>();

        Session(Transport transport, AuthResult auth) {
            this.transport = transport;
            this.auth = auth;
        }

        synchronized Tree tree(String share) {
            String key = share.toUpperCase();
            Tree tree = trees.get(key);
            if (tree == null) {
                tree = new Tree(this, share);
                trees.put(key, tree);
            }
            return tree;
        }

        /**
         * Logon happens at most once while the transport stays connected. Tree.connect calls it
         * before every tree connect.
         */
        synchronized void logon() throws SmbException {
            if (loggedOn && transport.isConnected()) {
                return;
            }
            SessionSetupRequest request = new SessionSetupRequest(auth, transport.sendBufferSize);
            BaseRecord response = new BaseRecord(null);
            try {
                transport.send(request, response);
            } catch (SmbException e) {
                // An SmbException is rethrown unchanged, while any other I/O failure is wrapped.
                // check turns logon-failure and access-denied statuses into SmbAuthException,
                // which FileEntry.connect catches to retry with other credentials.
                throw e;
            } catch (IOException e) {
                throw new SmbException("logon failed", e);
            }
            check(response);
            uid = response.uid;
            loggedOn = true;
        }
    }

    /** A share connected in a session. */
    public static class Tree {
        public final Session session;
        public final String share;
        public int tid;
        public String service;
        boolean connected;

        Tree(Session session, String share) {
            this.session = session;
            this.share = share;
        }

        synchronized void connect(String host) throws SmbException {
            if (connected && session.transport.isConnected()) {
                return;
            }
            // The tree connect needs the uid from logon, and Transport.send does not set it, so it
            // is copied into the request by hand.
            session.logon();
            TreeConnectResponse response = new TreeConnectResponse(null);
            TreeConnectRequest request = new TreeConnectRequest("\\\\" + host + "\\" + share);
            request.uid = session.uid;
            try {
                session.transport.send(request, response);
            } catch (IOException e) {
                throw new SmbException("cannot connect the share " + share, e);
            }
            check(response);
            tid = response.tid;
            service = response.service;
            connected = true;
        }

        void send(BaseByteCodec request, BaseByteCodec response) throws SmbException {
            // Every request on the share carries this tid and the session uid, stamped just before
            // sending.
            request.tid = tid;
            request.uid = session.uid;
            try {
                session.transport.send(request, response);
            } catch (SmbException e) {
                throw e;
            } catch (IOException e) {
                // Marking the tree disconnected makes the next connect() redo the tree connect
                // instead of reusing a stale tid.
                connected = false;
                throw new SmbException("SMB request failed", e);
            }
            check(response);
        }
    }

    static void check(BaseByteCodec response) throws SmbException {
        // pending carries the status from the reply header. The two authentication statuses get
        // their own exception type so that connect() can retry with other credentials.
        int status = response.pending;
        if (status == 0) {
            return;
        }
        if (status == SmbException.NT_STATUS_LOGON_FAILURE || status == SmbException.NT_STATUS_ACCESS_DENIED) {
            throw new SmbAuthException(status);
        }
        throw new SmbException(status, false);
    }

    /**
     * Divides 100-nanosecond units by 10000 to get milliseconds, then subtracts a fixed offset. 0
     * stays 0, meaning no time, in both directions, and a round trip drops any sub-millisecond
     * part.
     */
    static long fromFileTime(long time) {
        return time == 0 ? 0 : time / 10000L - 11644473600000L;
    }

    static long toFileTime(long time) {
        return time == 0 ? 0 : (time + 11644473600000L) * 10000L;
    }

    /** The answer to a security descriptor query (QuerySecurityDescRequest): the descriptor in its data. */
    static class SecurityResponse extends BinaryRecord {
        SecurityDescriptor descriptor;
        IOException error;

        /**
         * The 4 bytes of parameters are consumed and not kept.
         */
        @Override
        public int readTransParameters(byte[] data, int offset, int length) {
            return 4;
        }

        @Override
        public int readTransData(byte[] data, int offset, int length) {
            // Errors are kept rather than thrown, and runtime errors are wrapped into an
            // IOException. getSecurity rethrows them after closing its handle. The whole data
            // length is reported as consumed either way.
            try {
                descriptor = new SecurityDescriptor(data, offset, length);
            } catch (IOException | RuntimeException e) {
                error = e instanceof IOException ? (IOException) e : new IOException("bad security descriptor", e);
            }
            return length;
        }
    }

    // ---- the messages the project has no class for ----

    /** Negotiate: offers the one dialect this client speaks. */
    static class NegotiateRequest extends BaseByteCodec {
        NegotiateRequest() {
            command = 0x72;
        }

        @Override
        public int writeBytes(byte[] dst, int index) {
            // One marker byte and a single dialect name are written, so a server that accepts
            // replies with index 0.
            dst[index] = 0x02;
            return 1 + writeString("NT LM 0.12", dst, index + 1, false);
        }
    }

    static class NegotiateResponse extends BaseByteCodec {
        int dialectIndex = -1;
        int securityMode;
        int maxBufferSize;
        int capabilities;

        @Override
        public int readWords(byte[] src, int index) {
            // An index above 10, as for a refusal, ends reading after 2 bytes. The other fields
            // keep their defaults, and dialectIndex is not 0, so negotiate fails.
            dialectIndex = readInt2(src, index);
            if (dialectIndex > 10) {
                return 2;
            }
            securityMode = src[index + 2] & 0xFF;
            // The security mode is read from offset 2, the buffer size from offset 7 and the
            // capabilities from offset 19 of the words; 34 bytes are reported as read.
            maxBufferSize = readInt4(src, index + 7);
            capabilities = readInt4(src, index + 19);
            return 34;
        }
    }

    /** Delete directory: removes an empty directory. */
    static class DeleteDirectoryRequest extends BaseByteCodec {
        private final String name;

        DeleteDirectoryRequest(String name) {
            command = 0x01;
            this.name = name;
        }

        @Override
        public int writeBytes(byte[] dst, int index) {
            // A marker byte precedes the directory path.
            dst[index] = 0x04;
            return 1 + writeString(name, dst, index + 1);
        }
    }

    /** Session setup with the user's password (plain text: the server asks no challenge). */
    static class SessionSetupRequest extends BaseRecord {
        private final AuthResult auth;
        private final int maxBuffer;

        SessionSetupRequest(AuthResult auth, int maxBuffer) {
            super(null);
            command = 0x73;
            this.auth = auth;
            this.maxBuffer = maxBuffer;
        }

        /**
         * The password is sent as its UTF-8 bytes, empty when there are no credentials, and its
         * byte length is written at parameter offset 10.
         */
        private byte[] password() {
            String password = auth == null || auth.getPassword() == null ? "" : auth.getPassword();
            return password.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int writeParameters(byte[] dst, int index) {
            // maxBuffer comes from the transport's negotiated send buffer size.
            writeInt2(maxBuffer, dst, index);
            writeInt2(1, dst, index + 2);
            writeInt2(1, dst, index + 4);
            writeInt4(0, dst, index + 6);
            writeInt2(password().length, dst, index + 10);
            writeInt2(0, dst, index + 12);
            writeInt4(0, dst, index + 14);
            // The same capabilities that the transport tests are announced back to the server.
            writeInt4(CAP_NT_SMBS | CAP_STATUS32 | CAP_LARGE_FILES, dst, index + 18);
            return 22;
        }

        @Override
        public int writeData(byte[] dst, int index) {
            int start = index;
            byte[] password = password();
            System.arraycopy(password, 0, dst, index, password.length);
            index += password.length;
            String user = auth == null || auth.getUsername() == null ? "" : auth.getUsername();
            // Without a domain, "?" is sent in its place; a missing user is sent as an empty
            // string.
            String domain = auth == null || auth.getDomain() == null ? "?" : auth.getDomain();
            index += writeString(user, dst, index);
            index += writeString(domain, dst, index);
            index += writeString("Java", dst, index);
            index += writeString("privevan", dst, index);
            return index - start;
        }
    }

    /** Tree connect: the share's UNC name and any service. */
    static class TreeConnectRequest extends BaseRecord {
        private final String unc;

        TreeConnectRequest(String unc) {
            super(null);
            command = 0x75;
            this.unc = unc;
        }

        @Override
        public int writeParameters(byte[] dst, int index) {
            writeInt2(0, dst, index);
            writeInt2(1, dst, index + 2);
            return 4;
        }

        @Override
        public int writeData(byte[] dst, int index) {
            int start = index;
            // One zero byte comes before the UNC name and the service string.
            dst[index++] = 0;
            index += writeString(unc, dst, index);
            index += writeString("?????", dst, index, false);
            return index - start;
        }
    }

    /** Open AndX, with the O_ flags as its open function; OpenAndXResponse is its answer. */
    static class OpenAndXRequest extends BaseRecord {
        private final String name;
        private final int flags;
        private final int attrs;

        OpenAndXRequest(String name, int flags, int attrs) {
            super(null);
            command = 0x2D;
            this.name = name;
            this.flags = flags;
            this.attrs = attrs;
        }

        @Override
        public int writeParameters(byte[] dst, int index) {
            // The access field is 2 for O_RDWR, 1 for O_WRONLY, and 0 otherwise.
            int rw = flags & O_RDWR;
            // O_TRUNC is checked first, so O_WRONLY|O_CREAT|O_TRUNC gives 2|0x10 = 0x12.
            // O_CREAT|O_EXCL gives 0x10, and O_RDONLY alone gives 1.
            int function = (flags & O_TRUNC) != 0 ? 2 : (flags & (O_CREAT | O_EXCL)) == (O_CREAT | O_EXCL) ? 0 : 1;
            writeInt2(0, dst, index);
            writeInt2((rw == O_RDWR ? 2 : rw == O_WRONLY ? 1 : 0) | 0x40, dst, index + 2); // deny none
            // Hidden, system and directory entries are included in the search attributes, so the
            // open can reach them.
            writeInt2(ATTR_HIDDEN | ATTR_SYSTEM | ATTR_DIRECTORY, dst, index + 4);
            writeInt2(attrs, dst, index + 6);
            writeInt4(0, dst, index + 8);
            writeInt2(function | ((flags & O_CREAT) != 0 ? 0x10 : 0), dst, index + 12);
            writeInt4(0, dst, index + 14);
            writeInt4(0, dst, index + 18);
            writeInt4(0, dst, index + 22);
            return 26;
        }

        @Override
        public int writeData(byte[] dst, int index) {
            return writeString(name, dst, index);
        }
    }

    /** The answer to an open (NtCreateAndXRequest): the file id, times, attributes and size. */
    static class OpenResponse extends BaseRecord {
        int fid;
        long lastWriteTime;
        int attributes;
        long endOfFile;

        OpenResponse() {
            super(null);
        }

        @Override
        public int readParameters(byte[] src, int index) {
            // Reads the fid at offset 1, the last write time at 23, the attributes at 39 and the
            // end of file at 51, skipping the other times. It reports 64 bytes consumed.
            int start = index;
            index++;
            fid = readInt2(src, index);
            index += 2 + 4 + 16;
            lastWriteTime = fromFileTime(readInt8(src, index));
            index += 16;
            attributes = readInt4(src, index);
            index += 4 + 8;
            endOfFile = readInt8(src, index);
            index += 8 + 4;
            index++;
            return index - start;
        }
    }

    /** The answer to a path information query (QueryPathInfoRequest). */
    static class InfoResponse extends SegmentReader {
        private final int level;
        long lastWriteTime;
        int attributes;
        long endOfFile;

        InfoResponse(int level) {
            this.level = level;
            this.subCommand = 5;
        }

        @Override
        public int readTransParameters(byte[] data, int offset, int length) {
            return 2;
        }

        @Override
        public int readTransData(byte[] data, int offset, int length) {
            // The basic level yields the time at offset 16 and the attributes at 32, consuming 36
            // bytes. Any other level yields the end of file at offset 8, consuming 22 bytes.
            if (level == QUERY_FILE_BASIC_INFO) {
                lastWriteTime = fromFileTime(readInt8(data, offset + 16));
                attributes = readInt4(data, offset + 32);
                return 36;
            }
            endOfFile = readInt8(data, offset + 8);
            return 22;
        }
    }

    /** The answer to a directory search (FindFirst2Request, FindNext2Request). */
    static class ListResponse extends SegmentReader {
        int sid;
        int searchCount;
        boolean endOfSearch;
        int resumeKey;
        String lastName;

        ListResponse() {
            this.subCommand = 1;
        }

        @Override
        public int readTransParameters(byte[] data, int offset, int length) {
            int start = offset;
            // Only the first search reply has 10 or more bytes of parameters and begins with the
            // search id, so the length tells FindFirst2 replies from FindNext2 replies. Bit 0 of
            // the byte two past the count is the end-of-search flag.
            if (length >= 10) {
                sid = readInt2(data, offset);
                offset += 2;
            }
            searchCount = readInt2(data, offset);
            endOfSearch = (data[offset + 2] & 0x01) != 0;
            offset += 8;
            return offset - start;
        }

        @Override
        public int readTransData(byte[] data, int offset, int length) {
            int start = offset;
            // Entries are chained by the next-entry offset in their first 4 bytes. A 0 offset, on
            // the last entry, advances by 94 plus the name length. The name starts at offset 94,
            // is decoded as UTF-8 and is cut at the first NUL.
            segments = new SegmentEntry[searchCount];
            pendingCount = searchCount;
            for (int i = 0; i < searchCount; i++) {
                DirEntry e = new DirEntry();
                e.fileIndex = readInt4(data, offset + 4);
                e.lastWriteTime = fromFileTime(readInt8(data, offset + 24));
                e.length = readInt8(data, offset + 40);
                e.attributes = readInt4(data, offset + 56);
                int nameLength = readInt4(data, offset + 60);
                e.name = new String(data, offset + 94, nameLength, StandardCharsets.UTF_8);
                int n = e.name.indexOf('\0');
                if (n >= 0) {
                    e.name = e.name.substring(0, n);
                }
                segments[i] = e;
                // The key and name of the last entry read are what listFiles sends in the
                // following FindNext2.
                resumeKey = e.fileIndex;
                lastName = e.name;
                int next = readInt4(data, offset);
                offset += next == 0 ? 94 + nameLength : next;
            }
            return offset - start;
        }
    }

    /**
     * Holds one search entry; its time has already been converted to milliseconds by fromFileTime.
     */
    static class DirEntry implements SegmentEntry {
        int fileIndex;
        String name;
        long lastWriteTime;
        long length;
        int attributes;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getAttributes() {
            return attributes;
        }

        @Override
        public long lastModified() {
            return lastWriteTime;
        }

        @Override
        public long length() {
            return length;
        }
    }
}
