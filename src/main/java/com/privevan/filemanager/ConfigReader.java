/*
 * Loads a classpath resource into a fixed byte buffer once, at construction, and answers key
 * lookups by scanning that buffer each time. The constructor must succeed before lookup or
 * getValue are useful, since both read only the bytes it stored and the length it counted. lookup
 * walks the bytes with a small state machine that skips blanks and '#' comments, gathers a value
 * and then a key, and returns the value whose key equals the requested name. getValue wraps lookup
 * with a fixed default and turns a LookupException into null.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.InputStream;

public class ConfigReader {
    private int length;
    /**
     * Fixed capacity for the resource bytes; length counts how many of them are valid.
     */
    private byte[] buffer = new byte[7000];


    public ConfigReader() throws IOException {
        InputStream propertiesInputStream = getClass().getClassLoader().
                getResourceAsStream(StringUtils.concat(2597, "oennz%~xdb }x\u007fv:xwg"));

        this.length = 0;

        try {
            while (true) {
                // Each read appends at the current end; once the buffer is full the requested
                // length is zero, read returns 0 and the loop stops.
                int read = propertiesInputStream.read(buffer, length, buffer.length - length);
                if (read <= 0) break;
                this.length += read;
            }
            // Under 100 bytes counts as too short, and exactly filling the buffer means the
            // resource may have been cut off, so both are refused.
            if (length < 100 || length == buffer.length) {
                throw (new IOException(StringUtils.concat(55, "Rjkui<o{~$(,$d/%..:e>8$\"`=8?6z87'x+?(3(,<%")));
            }
        } finally {
            propertiesInputStream.close();
        }
    }

    /**
     * Reads a raw value for the given key from the loaded resource
     * @param name the key being looked for
     * @return the raw property value
     */
    public String getValue(String name) throws IOException {
        try {
            // Returns lookup's default when the key is absent; null only when lookup throws
            // LookupException.
            return lookup(name, StringDecoder.indexOf("euvkajk\u007feb` \u007frfv`8ecj|{v", 4));
        } catch (LookupException e) {
            return null;
        }
    }

    public String lookup(final String name, String defaultValue) throws IOException {
        // Fixed capacities: one entry's value may hold up to 128 bytes and its key up to 16.
        final byte[] value = new byte[128];
        final byte[] nameBuffer = new byte[16];
        // The name is lowercased but the keys in the buffer are not, so only keys written in
        // lowercase can match.
        byte[] nameBytes = name.toLowerCase().getBytes(StringDecoder.indexOf("\u0013\0\u0017\u001c\u001f", 22 - -60));
        int nameLength = 0;
        int valueLength = 0;
        int position = 0;
        // States: 1 before an entry, 2 inside a comment, 3 reading the value, 4 skipping blanks
        // after it, 5 reading the key.
        int state = 1;
        // each entry holds the value first and the key after it
        while (position < length) {
            byte c = buffer[position];
            switch (state) {
                case 1:
                    if ((c == ' ') || (c == '\t') || (c == '\n')) state = 1;
                    else if (c == '#') state = 2;
                    else {
                        state = 3;
                        value[valueLength] = c;
                        valueLength++;
                    }
                    break;
                case 2:
                    if (c == '\n') {
                        state = 1;
                        nameLength = 0;
                        valueLength = 0;
                    }
                    break;
                case 3:
                    if (((c == ' ') || (c == '\t'))) state = 4;
                    else {
                        value[valueLength] = c;
                        valueLength++;
                    }
                    break;
                case 4:
                    if ((c == ' ') || (c == '\t')) state = 4;
                    else {
                        state = 5;
                    }
                    break;
            }
            // The byte that moved state 4 to 5 is handled here in the same pass, so it becomes the
            // key's first byte, or ends an empty key if it is a newline or '#'. Example: for "abc
            // key\n" and name "KEY", the value is "abc", k, e and y are stored, and the newline
            // triggers a three-byte match that returns "abc".
            if (state == 5) {
                if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '#')) {
                    int i;
                    // i reaches nameBytes.length only when the lengths are equal and every byte
                    // matches. An empty name matches the first terminated key.
                    for (i = 0; (i < nameLength) && (nameLength == nameBytes.length) && (nameBuffer[i] == nameBytes[i]); i++) ;
                    if (i == nameBytes.length) {
                        return new String(value, 0, valueLength, StringDecoder.indexOf("^SBKJ", 799));
                    } else if (c == '#') {
                        state = 2;
                    } else if (c == '\n') {
                        state = 1;
                        // A newline starts the next entry, so this entry's value is dropped; after
                        // a space or tab the state stays 5 and the same value is checked against
                        // the next word.
                        valueLength = 0;
                    }
                    nameLength = 0;
                } else {
                    nameBuffer[nameLength] = c;
                    nameLength++;
                }
            }
            position++;
        }
        // Reached when nothing matched; a key is compared only once a space, tab, newline or '#'
        // follows it.
        return defaultValue;
    }
}
