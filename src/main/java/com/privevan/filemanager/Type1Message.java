/*
 * Builds and reads the NTLM Type 1 (negotiate) message, the first step of the NTLM handshake,
 * using NtlmPacket's helpers for the signature, flags and fields. Defaults for flags, domain and
 * workstation are fixed once, when the class loads, from jcifs Config and the local host name, and
 * they feed the no-argument constructor. A message is either assembled from values and serialized
 * by toBytes, or filled from received bytes by parse. Both use one layout: an 8-byte signature,
 * type 1 at offset 8, flags at 12, domain and workstation security buffers at 16 and 24, and their
 * data from offset 32.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.net.UnknownHostException;

import jcifs.Config;

public class Type1Message extends NtlmPacket {

    /**
     * ORed into the flags of every message built from values, but not into a parsed one.
     */
    private static final int defaultFlags;
    private static final String defaultDomain;
    private static final String localHostname;

    private String domain;
    private String workstation;


    static {
        // The character-set flag comes from a boolean jcifs setting that defaults to true. True or
        // unset selects NEGOTIATE_UNICODE and false selects NEGOTIATE_OEM; NEGOTIATE_NTLM is
        // always added.
        defaultFlags = (!Config.getBoolean(
                StringDecoder.indexOf("", -52), true) ? NEGOTIATE_OEM : NEGOTIATE_UNICODE)
                | NEGOTIATE_NTLM;
        // Null when the property is absent; toBytes then clears the domain-supplied flag.
        defaultDomain = Config.getProperty(
                StringUtils.concat(285, ""), null);
        String hostName;
        try {
            hostName = NetbiosAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            // A host name that cannot be resolved leaves the default workstation null instead of
            // failing class initialization.
            hostName = null;
        }
        localHostname = hostName;
    }

    public static int getDefaultFlags() {
        return defaultFlags;
    }

    public void setWorkstation(String workstation) {
        try {
            this.workstation = workstation;
        } catch (FieldAccessException e) {
        }
    }

    public static String getDefaultDomain() {
        return defaultDomain;
    }

    public static String getLocalHostname() {
        return localHostname;
    }

    public Type1Message() {
        this(getDefaultFlags(), getDefaultDomain(), getLocalHostname());
    }

    public Type1Message(int flags, String domain, String workstation) {
        // Default flags are always ORed in, so callers can add bits but cannot drop NEGOTIATE_NTLM
        // or the chosen character-set flag.
        this.setFlags(flags | getDefaultFlags());
        this.setDomain(domain);
        // A null workstation falls back to the local host name, which is itself null if it could
        // not be resolved.
        this.setWorkstation(workstation == null ? getLocalHostname()
                : workstation);
    }

    public Type1Message(byte[] material) throws IOException {
        // Flags, domain and workstation come only from the bytes; no defaults are applied to a
        // parsed message.
        this.parse(material);
    }

    public void setDomain(String domain) {
        try {
            this.domain = domain;
        } catch (FieldAccessException e) {
        }
    }

    private final void parse(byte[] array) throws IOException {
        // Bytes 0 to 7 must match the NTLMSSP signature; an array shorter than 8 bytes throws
        // ArrayIndexOutOfBoundsException here rather than IOException.
        for (int i = 0; i < 8; i++) {
            if (array[i] != NTLMSSP_SIGNATURE[i])
                throw new IOException(StringDecoder.indexOf("", -10));
        }
        // The 32-bit value at offset 8 is the message type, which must be 1.
        if (readULong(array, 8) != 0x01)
            throw new IOException(StringDecoder.indexOf("", 43));
        int flagsValue = readULong(array, 12);
        if (Integer.parseInt("0") != 0) {
            flagsValue = 1;
        }
        String domain;
        // Domain and workstation are read only when their supplied flags are set; otherwise they
        // stay null, and both are decoded with the OEM encoding that toBytes writes with.
        if ((flagsValue & NEGOTIATE_DOMAIN_SUPPLIED) != 0) {
            byte[] domainBytes = readSecurityBuffer(array, 16);
            domain = new String(domainBytes, this.getOemEncoding());
        } else {
            domain = null;
        }
        String workstation;
        if ((flagsValue & NEGOTIATE_WORKSTATION_SUPPLIED) != 0) {
            byte[] workstationBytes = readSecurityBuffer(array, 24);
            workstation = new String(workstationBytes, this.getOemEncoding());
        } else {
            workstation = null;
        }
        if (Integer.parseInt("0") == 0) {
            this.setFlags(flagsValue);
            this.setDomain(domain);
        }
        this.setWorkstation(workstation);
    }

    /**
     * Serializes the message and recomputes the domain- and workstation-supplied bits from whether
     * each value is non-empty, without changing the stored flags. Example: flags F, domain "ab"
     * and workstation "pc1" in a one-byte-per-character OEM encoding give F with both bits set and
     * 32+2+3 = 37 bytes, with "AB" at offset 32 and "PC1" at 34. When both values are null or
     * empty, the result is the 16-byte header with both bits cleared.
     */
    @Override
    public byte[] toBytes() {
        try {
            String value = getDomain();
            String check = "0";
            int parseInt = Integer.parseInt("0");
            int signatureStep = 7;
            String upperWorkstation = null;
            int step;
            String domain;
            if (parseInt != 0) {
                step = 14;
                domain = null;
            } else {
                String whost = getWorkstation();
                domain = value;
                value = whost;
                check = "0";
                step = 7;
            }
            int flags;
            if (step != 0) {
                flags = getFlags();
                check = "0";
            } else {
                value = null;
                flags = 1;
            }
            int hasBuffers;
            if (Integer.parseInt(check) != 0) {
                flags = 1;
                hasBuffers = 1;
            } else {
                hasBuffers = 0;
            }
            byte[] domainBytes = new byte[0];
            int domainFlags;
            if (domain != null && domain.length() != 0) {
                int domainStep;
                if (Integer.parseInt("0") != 0) {
                    domainStep = 5;
                    domainFlags = 1;
                } else {
                    domainFlags = flags | NEGOTIATE_DOMAIN_SUPPLIED;
                    domainStep = 15;
                }
                String upperDomain;
                if (domainStep != 0) {
                    upperDomain = domain.toUpperCase();
                } else {
                    upperDomain = null;
                    domainFlags = 1;
                }
                domainBytes = upperDomain.getBytes(this.getOemEncoding());
                hasBuffers = 1;
            } else {
                domainFlags = flags & ~NEGOTIATE_DOMAIN_SUPPLIED;
            }
            byte[] workstationBytes = new byte[0];
            int allFlags;
            if (value != null && value.length() != 0) {
                int workstationStep;
                if (Integer.parseInt("0") != 0) {
                    workstationStep = 8;
                    allFlags = 1;
                } else {
                    allFlags = domainFlags | NEGOTIATE_WORKSTATION_SUPPLIED;
                    workstationStep = 12;
                }
                if (workstationStep != 0) {
                    upperWorkstation = value.toUpperCase();
                } else {
                    allFlags = 1;
                }
                workstationBytes = upperWorkstation.getBytes(this.getOemEncoding());
                hasBuffers = 1;
            } else {
                allFlags = domainFlags & ~NEGOTIATE_WORKSTATION_SUPPLIED;
            }
            // Without buffers only the signature, type and flags are written; with any buffer, the
            // 32-byte header holds both descriptors, followed by the domain data and then the
            // workstation data.
            byte[] result = new byte[hasBuffers != 0 ? domainBytes.length + 32 + workstationBytes.length : 16];
            if (Integer.parseInt("0") != 0) {
                signatureStep = 4;
            } else {
                System.arraycopy(NTLMSSP_SIGNATURE, 0, result, 0, 8);
            }
            if (signatureStep != 0) {
                writeULong(result, 8, 1);
            }
            writeULong(result, 12, allFlags);
            if (hasBuffers != 0) {
                // When only one value is present, the other still gets a descriptor written from
                // an empty byte array, placed at the same offset where its data would start.
                writeSecurityBuffer(result, 16, 32, domainBytes);
                writeSecurityBuffer(result, 24, domainBytes.length + 32, workstationBytes);
            }
            return result;
        } catch (IOException ex) {
            // Any IOException raised while encoding or writing becomes an unchecked
            // IllegalStateException that keeps only the message, since toBytes declares no checked
            // exception.
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Builds one line from a label, the domain or a placeholder when it is null, a separator, the
     * workstation or a placeholder, another label, and the flags as 8 hex digits; the fixed texts
     * come from StringUtils.concat and StringDecoder.indexOf.
     */
    @Override
    public String toString() {
        String value = getDomain();
        String check = "0";
        int parseInt = Integer.parseInt("0");
        String fallback = null;
        int step;
        String domain;
        if (parseInt != 0) {
            step = 6;
            domain = null;
        } else {
            String whost = getWorkstation();
            step = 15;
            domain = value;
            value = whost;
            check = "0";
        }
        StringBuilder builder;
        if (step != 0) {
            builder = new StringBuilder();
            check = "0";
        } else {
            builder = null;
            value = null;
        }
        int parseInt1 = Integer.parseInt(check);
        int labelIndex = 1;
        builder.append(StringUtils.concat(parseInt1 != 0 ? 1 : 2013, ""));
        builder.append(domain == null ? StringUtils.concat(48, "") : domain);
        int parseInt2 = Integer.parseInt("0");
        int base = 0;
        int offset;
        if (parseInt2 != 0) {
            offset = 0;
        } else {
            offset = 66;
            base = 8;
        }
        builder.append(StringDecoder.indexOf("", base + offset));
        builder.append(value == null ? StringUtils.concat(3717, "") : value);
        int flagsStep;
        String flagsCheck;
        String suffix;
        if (Integer.parseInt("0") != 0) {
            flagsStep = 5;
            flagsCheck = "0";
            suffix = null;
        } else {
            labelIndex = 1485;
            suffix = "";
            flagsStep = 10;
            flagsCheck = "0";
        }
        Type1Message message;
        if (flagsStep != 0) {
            builder.append(StringUtils.concat(labelIndex, suffix));
            flagsCheck = "0";
            message = this;
        } else {
            message = null;
        }
        return builder.append(Integer.parseInt(flagsCheck) == 0 ? ByteUtils.toHexString(message.getFlags(), 8) : fallback)
                .append("").toString();
    }

    public String getDomain() {
        return this.domain;
    }

    public String getWorkstation() {
        return this.workstation;
    }
}
