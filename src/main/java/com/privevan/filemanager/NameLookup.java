package com.privevan.filemanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import jcifs.Config;

/**
 * Names from an lmhosts file, which the setting jcifs.netbios.lmhosts names: one entry a line,
 * an IPv4 address and a NetBIOS name; '#' starts a comment. The file is read again when it
 * changes.
 */
public class NameLookup {

    private static final Map<String, NetbiosAddress> TABLE = new HashMap<>();
    private static String loadedPath;
    private static long lastModified;

    /** The entry for name, or null when the file has none (or no file is set). */
    public static synchronized NetbiosAddress resolve(String name) {
        String path = Config.getProperty("jcifs.netbios.lmhosts");
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!path.equals(loadedPath) || file.lastModified() != lastModified) {
            TABLE.clear();
            loadedPath = path;
            lastModified = file.lastModified();
            try {
                load(file);
            } catch (IOException e) {
                if (LoggingPrintStream.level > 1) {
                    LoggingPrintStream.getInstance().println("lmhosts " + path + ": " + e.getMessage());
                }
            }
        }
        return TABLE.get(name.toUpperCase());
    }

    private static void load(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), NetbiosName.encoding))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 2 || !HostAddress.isIpLiteral(fields[0])) {
                    continue;
                }
                try {
                    NetbiosAddress literal = (NetbiosAddress) NetbiosAddress.fromLiteral(fields[0]);
                    NetbiosName entryName = new NetbiosName(fields[1], 0x20, null);
                    TABLE.put(entryName.text, new NetbiosAddress(entryName, literal.address, false,
                            NetbiosAddress.B_NODE));
                } catch (UnknownHostException e) {
                    // not an address: skip the line
                }
            }
        }
    }
}
