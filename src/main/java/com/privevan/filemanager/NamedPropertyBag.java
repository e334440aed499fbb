/*
 * Holds a scheme and name plus properties. One reserved name in set stores the raw value: it is
 * lowercased and must start with a six-character prefix. The rest of the string is looked up in a
 * static table of interface syntax strings, and the entry found is split at ':' and '.' into a
 * Guid and major/minor versions. Other names go into a lazily created attributes map. get returns
 * rawValue for its own reserved name and otherwise reads attributes, and toString renders
 * scheme:name[raw,key=value...].
 */
package com.privevan.filemanager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Named value with a scheme, optional attributes and a raw value that is parsed into an interface
 * uuid and a version pair.
 */
public class NamedPropertyBag {

    /**
     * Maps an interface key to a descriptor of the form guid:major.minor, which set parses.
     */
    private static HashMap interfaces;

    /**
     * Stays null until set stores its first non-raw name, so until then get returns null for every
     * other name.
     */
    public HashMap attributes = null;
    public String name;
    /**
     * Assigned value.toString() before parsing, so it keeps the input even when set then throws.
     */
    public String rawValue = null;
    /**
     * majorVersion, minorVersion and uuid change only when both the prefix and the key match.
     */
    public int majorVersion;
    public String scheme;
    public int minorVersion;
    public Guid uuid = null;

    static {
        // Filled once at class load, with four keys each mapped to that interface's getSyntax
        // result.
        try {
            interfaces = new HashMap();
            interfaces.put(StringDecoder.indexOf("##$ \"6", 80), SrvsvcInterface.getSyntax());
            interfaces.put(StringUtils.concat(164, "hvguxj"), Lsarpc.getSyntax());
            interfaces.put(StringDecoder.indexOf("/<3-", -4), Samr.getSyntax());
            interfaces.put(StringDecoder.indexOf("kcsloy", 5), NetdfsInterface.getSyntax());
        } catch (InterfaceTableException ignored) {
        }
    }

    public NamedPropertyBag(
            String scheme,
            String name) {
        this.scheme = scheme;
        this.name = name;
    }

    /**
     * Adds or replaces an entry. A later set using that key parses this string, so it needs a ':'
     * followed later by a '.'.
     */
    public static void register(
            String key,
            String syntax) {
        try {
            interfaces.put(key, syntax);
        } catch (InterfaceTableException ignored) {
        }
    }

    public final Object get(
            String name) {
        try {
            if (name
                    .equals(StringUtils.concat(6, "cilyebby")))
                return rawValue;

            if (attributes != null)
                return attributes.get(name);
        } catch (InterfaceTableException ignored) {
        }
        return null;
    }

    public final void set(
            String name,
            Object value) throws CodedIOException {
        if (name.equals(StringUtils
                .concat(45, "h`k`~{}`"))) {
            rawValue = value.toString();
            String lower = rawValue.toLowerCase();
            // Because the value was lowercased, both the prefix and the table key match regardless
            // of case.
            if (lower.startsWith(StringDecoder.indexOf("\u0016;%=+\u0013", 106))) {
                // the six-character prefix is followed by the interface key
                String syntax = (String) interfaces.get(lower.substring(6));
                // A missing prefix or an unknown key falls through to the CodedIOException below.
                if (syntax != null) {
                    // For a syntax string "X:2.5", dot is 1 and mdot is 3. This gives Guid("X"),
                    // major 2 and minor 5.
                    int dot = syntax.indexOf(':');
                    int mdot = syntax.indexOf('.', dot + 1);
                    uuid = new Guid(syntax.substring(0, dot));
                    majorVersion = Integer.parseInt(syntax.substring(dot + 1, mdot));
                    minorVersion = Integer.parseInt(syntax.substring(mdot + 1));
                    return;
                }
            }
            // The message is fixed text followed by the raw value as it was given.
            throw new CodedIOException(
                    StringDecoder.indexOf("Prp5sy|iurri$?", 50)
                            + rawValue);
        } else {
            if (attributes == null) {
                attributes = new HashMap();
            }

            attributes.put(name, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String text = null;
        // For example, scheme "s", name "n", a null raw value and attribute a=1 render as
        // "s:n[null,a=1]".
        sb.append(scheme);
        sb.append(":");
        sb.append(name);
        sb.append("[");
        sb.append(rawValue);
        text = sb.toString();
        if (attributes != null) {
            // Pairs come out in HashMap iteration order, so their order in the output is not
            // fixed.
            Iterator iter = attributes.keySet().iterator();
            Object key = null;
            while (iter.hasNext()) {
                key = iter.next();
                Object value = attributes.get(key);
                sb = new StringBuilder();
                sb.append(text);
                sb.append(",");
                sb.append(key);
                sb.append("=");
                sb.append(value);
                text = sb.toString();
            }
        }

        sb = new StringBuilder();
        sb.append(text);
        sb.append("]");
        return sb.toString();
    }
}
