/*
 * Parses record data made of a count byte, that many 18-byte name entries, a six-byte MAC address
 * and trailing bytes. readRecordData reads and clamps the count, copies the MAC address, calls
 * readEntries and keeps the rest as payload. readEntries turns each entry into a NetbiosAddress
 * that shares the queried host's IP address. The first entry matching the queried name and type
 * updates the query's own NetbiosAddress in place instead of creating a new one. Questions count
 * as zero bytes, and a DecodeException while reading answers yields zero bytes read.
 */
package com.privevan.filemanager;

import java.io.UnsupportedEncodingException;

public class NodeStatusResponse extends NameServiceResponse {

    /**
     * Bytes from the end of the entry list to the end of the record data, so it begins with the
     * six MAC bytes; its length is clamped to what is left in the source buffer.
     */
    private byte[] payload;
    /**
     * Filled by readEntries in wire order; if an UnsupportedEncodingException stops the loop, the
     * slots after that point stay null.
     */
    public NetbiosAddress[] entries;
    /**
     * The address whose status was asked for; its name, flags and MAC reference are overwritten
     * when its own entry is found.
     */
    private NetbiosAddress queryAddress;
    /**
     * Number of entries to read, already reduced by fittingEntryCount so the 18-byte entries and
     * the MAC address stay inside the source buffer.
     */
    private int entryCount;
    /**
     * Allocated once; readRecordData copies the MAC address into it, and readEntries hands this
     * same array to every entry it builds.
     */
    private byte[] macAddress;

    /**
     * macAddress is sized up front because readRecordData copies into it with System.arraycopy
     * rather than allocating it; recordName starts as an empty NetbiosName.
     */
    public NodeStatusResponse(NetbiosAddress queryAddress) {
        this.queryAddress = queryAddress;
        this.recordName = new NetbiosName();
        this.macAddress = new byte[6];
    }

    /**
     * Reads entryCount entries starting at offset and returns the bytes consumed, 18 for each
     * entry read; an UnsupportedEncodingException ends the loop, so the result then covers only
     * the entries before it.
     */
    private final int readEntries(byte[] src, int offset) {
        int stage;
        int count;
        NodeStatusResponse table;
        // Integer.parseInt("0") is zero, so this test and every later one like it takes its else
        // branch; here entries gets entryCount slots.
        if (Integer.parseInt("0") != 0) {
            stage = 7;
            count = 1;
            table = null;
        } else {
            count = this.entryCount;
            table = this;
            stage = 12;
        }
        if (stage != 0) {
            table.entries = new NetbiosAddress[count];
            table = this;
        }
        // Names built from entries inherit the scope of the queried name.
        String scope = table.queryAddress.name.scope;
        int pos = offset;
        int index = 0;
        int matched = 0;
        try {
            // each entry is 18 bytes: a space-padded 15-byte name, a type byte and two flag bytes
            for (; index < this.entryCount; index++) {
                int end;
                // Trailing spaces are trimmed by walking back from the last name byte; an
                // all-space name leaves end at pos - 1 and decodes to an empty string.
                for (end = pos + 14; end >= pos && src[end] == 32; end--) {
                }
                String nameText = new String(src, pos, end - pos + 1, NetbiosName.encoding);
                int typeStage;
                String typeFlag;
                byte typeByte;
                if (Integer.parseInt("0") != 0) {
                    typeStage = 14;
                    typeFlag = "0";
                    typeByte = 0;
                    nameText = null;
                } else {
                    typeByte = src[pos + 15];
                    typeFlag = "0";
                    typeStage = 4;
                }
                int type;
                if (typeStage != 0) {
                    // Masking with 255 turns the signed type byte into a value from 0 to 255.
                    type = typeByte & 255;
                    typeFlag = "0";
                } else {
                    type = 1;
                }
                boolean group;
                // The top bit of the first flag byte marks a group name; for example, a flag byte
                // of 0xE4 gives group true, node type 3, deleting false, conflict false, active
                // true and permanent false.
                if (((Integer.parseInt(typeFlag) != 0 ? (byte) 0 : src[pos + 16]) & 128) == 128) {
                    group = true;
                } else {
                    group = false;
                }
                int flagsPos = pos + 16;
                byte flagsByte = src[flagsPos];
                int shiftStage;
                int masked;
                int shift;
                if (Integer.parseInt("0") != 0) {
                    shiftStage = 4;
                    masked = 1;
                    shift = 1;
                } else {
                    // Bits 0x60 shifted right by 5 give the node type, a value from 0 to 3.
                    masked = flagsByte & 96;
                    shiftStage = 12;
                    shift = 5;
                }
                int nodeType;
                byte flagsCopy;
                if (shiftStage != 0) {
                    nodeType = masked >> shift;
                    flagsCopy = src[flagsPos];
                } else {
                    nodeType = 1;
                    flagsCopy = 0;
                }
                boolean deleting;
                // Bits 0x10, 0x08, 0x04 and 0x02 of the same flag byte give deleting, conflict,
                // active and permanent, in that order.
                if ((flagsCopy & 16) == 16) {
                    deleting = true;
                } else {
                    deleting = false;
                }
                boolean conflict;
                if ((src[flagsPos] & 8) == 8) {
                    conflict = true;
                } else {
                    conflict = false;
                }
                boolean active;
                if ((src[flagsPos] & 4) == 4) {
                    active = true;
                } else {
                    active = false;
                }
                boolean permanent;
                if ((src[flagsPos] & 2) == 2) {
                    permanent = true;
                } else {
                    permanent = false;
                }
                // Only the first entry whose type equals the query's type and whose text matches
                // the query's name (or any text when the query holds placeholderName) updates
                // queryAddress; matched keeps later entries from updating it again.
                if (matched == 0 && this.queryAddress.name.type == type
                        && (this.queryAddress.name == NetbiosAddress.placeholderName || this.queryAddress.name.text.equals(nameText))) {
                    if (this.queryAddress.name == NetbiosAddress.placeholderName) {
                        // A placeholder query name is replaced by the name read from this entry,
                        // keeping the placeholder's scope.
                        this.queryAddress.name = new NetbiosName(nameText, type, scope);
                    }
                    // The steps below copy group, node type, the four flag bits and the shared MAC
                    // array into queryAddress, set fromStatus to true and store that same object
                    // in this entry's slot.
                    NetbiosAddress host = this.queryAddress;
                    int fieldStage;
                    String fieldFlag;
                    NodeStatusResponse self;
                    if (Integer.parseInt("0") != 0) {
                        fieldStage = 13;
                        fieldFlag = "0";
                        self = null;
                    } else {
                        host.group = group;
                        fieldStage = 15;
                        fieldFlag = "0";
                        self = this;
                    }
                    int next;
                    if (fieldStage != 0) {
                        self.queryAddress.nodeType = nodeType;
                        fieldFlag = "0";
                        next = 0;
                    } else {
                        next = fieldStage + 8;
                    }
                    NetbiosAddress target;
                    if (Integer.parseInt(fieldFlag) != 0) {
                        next += 9;
                        target = null;
                        deleting = true;
                    } else {
                        target = this.queryAddress;
                        next += 4;
                        fieldFlag = "0";
                    }
                    if (next != 0) {
                        target.deleting = deleting;
                        target = this.queryAddress;
                        fieldFlag = "0";
                        next = 0;
                    } else {
                        next += 8;
                    }
                    NodeStatusResponse owner;
                    if (Integer.parseInt(fieldFlag) != 0) {
                        next += 15;
                        owner = null;
                    } else {
                        target.conflict = conflict;
                        next += 10;
                        fieldFlag = "0";
                        owner = this;
                    }
                    if (next != 0) {
                        owner.queryAddress.active = active;
                        fieldFlag = "0";
                        next = 0;
                    } else {
                        next += 6;
                    }
                    NetbiosAddress other;
                    if (Integer.parseInt(fieldFlag) != 0) {
                        next += 8;
                        other = null;
                        permanent = true;
                    } else {
                        other = this.queryAddress;
                        next += 8;
                        fieldFlag = "0";
                    }
                    if (next != 0) {
                        other.permanent = permanent;
                        other = this.queryAddress;
                        fieldFlag = "0";
                        next = 0;
                    } else {
                        next += 11;
                    }
                    if (Integer.parseInt(fieldFlag) != 0) {
                        next += 6;
                    } else {
                        other.macAddress = this.macAddress;
                        next += 6;
                        fieldFlag = "0";
                    }
                    NetbiosAddress resolvedHost;
                    boolean resolved;
                    if (next != 0) {
                        resolvedHost = this.queryAddress;
                        fieldFlag = "0";
                        next = 0;
                        resolved = true;
                    } else {
                        next += 12;
                        resolvedHost = null;
                        resolved = false;
                    }
                    if (Integer.parseInt(fieldFlag) != 0) {
                        next += 10;
                    } else {
                        resolvedHost.fromStatus = resolved;
                        next += 4;
                    }
                    NetbiosAddress[] list;
                    int slot;
                    if (next != 0) {
                        list = this.entries;
                        slot = index;
                    } else {
                        slot = 1;
                        list = null;
                    }
                    // The slot holds the query object itself, so any holder of queryAddress sees
                    // the parsed values.
                    list[slot] = this.queryAddress;
                    matched = 1;
                } else {
                    // Every other entry becomes a new address carrying the queried host's IP
                    // address and this response's macAddress array.
                    this.entries[index] = new NetbiosAddress(new NetbiosName(nameText, type, scope), this.queryAddress.address, group, nodeType, deleting, conflict, active, permanent, this.macAddress);
                }
                pos += 18;
            }
        } catch (UnsupportedEncodingException e) {
        }
        return pos - offset;
    }

    /**
     * Reads the count byte at offset, entries from offset + 1, the MAC address after them and the
     * rest as payload, returning the bytes consumed. Example with two entries, dataLength 47 and a
     * large enough buffer: the entries span 36 bytes, the MAC address sits at offset + 37, the
     * payload is 47 - 36 - 1 = 10 bytes from offset + 37, and the result is 1 + 36 + 10 = 47.
     */
    @Override
    public final int readRecordData(byte[] src, int offset) {
        int guard = Integer.parseInt("0");
        NodeStatusResponse tail = null;
        NodeStatusResponse head;
        int stage;
        byte countByte;
        String flag;
        if (guard != 0) {
            flag = "0";
            head = null;
            stage = 5;
            countByte = 0;
        } else {
            countByte = src[offset];
            head = this;
            flag = "0";
            stage = 4;
        }
        int next;
        if (stage != 0) {
            // The count is clamped before any length is derived from it.
            head.entryCount = fittingEntryCount(src, offset, countByte & 255);
            flag = "0";
            next = 0;
        } else {
            next = stage + 6;
        }
        int flagValue = Integer.parseInt(flag);
        int fallback = 1;
        int count;
        int entrySize;
        if (flagValue != 0) {
            next += 13;
            count = 1;
            entrySize = 0;
        } else {
            count = this.entryCount;
            entrySize = 18;
            next += 3;
            flag = "0";
        }
        NodeStatusResponse table;
        int entriesLength;
        if (next != 0) {
            flag = "0";
            table = this;
            entriesLength = count * entrySize;
            next = 0;
        } else {
            next += 13;
            table = null;
            entriesLength = 1;
        }
        int remaining;
        if (Integer.parseInt(flag) != 0) {
            next += 4;
            remaining = 1;
        } else {
            // Taking the entries and then the count byte out of the inherited dataLength leaves
            // the length of the MAC address plus the trailing bytes.
            remaining = table.dataLength - entriesLength;
            next += 3;
            flag = "0";
        }
        int payloadLength;
        int phase;
        if (next != 0) {
            flag = "0";
            payloadLength = remaining - 1;
            phase = 0;
        } else {
            phase = next + 6;
            payloadLength = 1;
        }
        int pos;
        byte countAgain;
        NodeStatusResponse reader;
        if (Integer.parseInt(flag) != 0) {
            phase += 10;
            pos = offset;
            countAgain = 0;
            reader = null;
        } else {
            countAgain = src[offset];
            phase += 9;
            flag = "0";
            pos = offset + 1;
            reader = this;
        }
        if (phase != 0) {
            // Derived again from the same byte with the same clamp, so it equals the count used
            // for entriesLength.
            reader.entryCount = fittingEntryCount(src, offset, countAgain & 255);
            flag = "0";
            phase = 0;
        } else {
            phase += 13;
        }
        if (Integer.parseInt(flag) != 0) {
            phase += 8;
        } else {
            // the 6-byte MAC address (the unit id of RFC 1002) follows the entry list
            System.arraycopy(src, entriesLength + pos, this.macAddress, 0, 6);
            phase += 5;
            flag = "0";
        }
        int read;
        if (phase != 0) {
            // readEntries runs after the MAC copy, so the array it hands to each entry already
            // holds the address.
            read = readEntries(src, pos);
            flag = "0";
            phase = 0;
        } else {
            phase += 11;
            read = 1;
            pos = 1;
        }
        int payloadStart;
        if (Integer.parseInt(flag) != 0) {
            phase += 4;
            payloadStart = 1;
        } else {
            // The payload starts where the entries ended, which is the MAC address, so payload
            // holds those six bytes as well.
            payloadStart = read + pos;
            phase += 2;
            flag = "0";
            tail = this;
        }
        if (phase != 0) {
            // Clamping to the bytes left in src keeps the copy in bounds; a negative length, such
            // as when dataLength is smaller than the entry list, becomes zero.
            payloadLength = Math.max(0, Math.min(payloadLength, src.length - payloadStart));
            tail.payload = new byte[payloadLength];
            flag = "0";
            phase = 0;
        } else {
            phase += 12;
        }
        if (Integer.parseInt(flag) != 0) {
            phase += 9;
        } else {
            System.arraycopy(src, payloadStart, this.payload, 0, payloadLength);
            phase += 11;
        }
        return (phase != 0 ? payloadStart + payloadLength : fallback) - offset;
    }

    /**
     * Returns count reduced to the entries that fit. Example: a source length of 100 and offset 20
     * give (100 - 20 - 7) / 18 = 4, so a count of 5 becomes 4; a buffer too short for even one
     * entry yields zero, and Math.max keeps the result from going negative.
     */
    private static int fittingEntryCount(byte[] src, int offset, int count) {
        // the count byte, 18 bytes per entry and the 6-byte MAC address must lie within src
        int fit = (src.length - offset - 7) / 18;
        return Math.max(0, Math.min(count, fit));
    }

    /**
     * Reports that zero question bytes were consumed.
     */
    @Override
    public final int skipQuestions(byte[] src, int offset) {
        return 0;
    }

    /**
     * Reads one resource record at offset; a DecodeException is reported as zero bytes read
     * instead of being thrown on.
     */
    @Override
    public final int readAnswers(byte[] src, int offset) {
        try {
            return readResourceRecord(src, offset);
        } catch (DecodeException e) {
            return 0;
        }
    }

    /**
     * Builds its text around the inherited toString and returns null if DecodeException is thrown.
     */
    @Override
    public String toString() {
        try {
            return new String(StringUtils.decode(2135, "") + super.toString() + "");
        } catch (DecodeException e) {
            return null;
        }
    }
}
