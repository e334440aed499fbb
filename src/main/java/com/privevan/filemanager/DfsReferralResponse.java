/*
 * Parses a DFS referral answer. readTransData reads the header (consumed path length, referral
 * count, flags), then creates one Referral per count and has its parseRecord read the record's
 * fields and strings. The size each record reports moves the position to the next record.
 * Parameters are ignored, and the response's Unicode flag decides both how pathConsumed is scaled
 * and how the strings are decoded.
 */
package com.privevan.filemanager;

/**
 * The referrals of a DFS referral answer
 */

public class DfsReferralResponse extends SegmentReader {

    /**
     * After readTransData this counts characters, not bytes, in Unicode replies.
     */
    public int pathConsumed;
    public int numReferrals;
    public int referralHeaderFlags;
    public Referral[] referrals;

    public DfsReferralResponse() {
        this.subCommand = 0x10;
    }

    @Override
    public final int readTransParameters(byte[] buff, int offset, int initLength) {
        return 0;
    }


    @Override
    public String toString() {
        try {
        String s = StringDecoder.concat(351, "")
                + super.toString()
                + StringDecoder.concat(18, "") + pathConsumed
                + StringTable.indexOf("", 207) + numReferrals
                + StringTable.indexOf("", 32) + referralHeaderFlags;

        return s;
        } catch (DfsReferralResponseException e) {
            return null;
        }
    }

    /**
     * Reads the referral header and the referrals
     */
    @Override
    public final int readTransData(byte[] buff, int offset, int initLength) {

        int ds = offset;

        this.pathConsumed = readShort(buff, ds);
        ds += 2;

        // A Unicode reply counts bytes; halving gives characters, so 24 bytes become 12.
        if ((this.nameFlags & FLAGS2_UNICODE) != 0) {
            this.pathConsumed /= 2;
        }

        this.numReferrals = readShort(buff, ds);
        ds += 2;

        this.referralHeaderFlags = readShort(buff, ds);
        // Moves four bytes: two for the flags and two more skipped before the first record.
        ds += 4;

        // The count comes from the reply; zero leaves an empty array and an 8-byte result.
        this.referrals = new Referral[this.numReferrals];

        for (int i = 0; i < this.numReferrals; i++) {
            this.referrals[i] = new Referral();

            // Records are stepped by their declared size, not by the bytes parsed, so string data
            // stored inside a record is passed over.
            ds += this.referrals[i].parseRecord(buff, ds, initLength);
        }

        // Example: two 34-byte records give 8 + 68 = 76.
        return ds - offset;
    }

    /**
     * One referral record, filled by parseRecord; it uses the enclosing response's nameFlags to
     * pick how its strings are decoded.
     */
    class Referral {

        public int ttl;

        public String path = null;
        public String node = null;

        private int version;
        private int referralSize;
        private int serverType;
        private int flags;
        private int proximity;
        private int pathOffset;
        private int altPathOffset;
        private int nodeOffset;

        private String altPath;

        public Referral() {
        }

        @Override
        public String toString() {
            try {
                String s = StringTable.indexOf("", 134) + this.version
                        + StringTable.indexOf("", 3) + this.referralSize
                        + StringDecoder.concat(93, "") + this.serverType
                        + StringTable.indexOf("", -33) + this.flags
                        + StringTable.indexOf("", 50) + this.proximity
                        + StringTable.indexOf("", 799) + this.ttl
                        + StringTable.indexOf("", 50) + this.pathOffset
                        + StringDecoder.concat(49, "") + this.altPathOffset
                        + StringDecoder.concat(63, "") + this.nodeOffset
                        + StringDecoder.concat(1247, "") + this.path
                        + StringTable.indexOf("", 3) + this.altPath
                        + StringDecoder.concat(33, "") + this.node;

            return s;
            } catch (DfsReferralResponseException e) {
                return null;
            }
        }

        // The returned value is the referral's size field.
        public final int parseRecord(byte[] buff, int offset, int initLength) {

                int ds = offset;

                this.version = ByteReader.readShort(buff, ds);

                ds += 2;

                // Only versions 1 and 3 are understood; any other throws, which ends the parse of
                // the whole answer.
                if (version == 3 || version == 1) {

                    this.referralSize = ByteReader.readShort(buff, ds);
                    ds += 2;
                    this.serverType = ByteReader.readShort(buff, ds);
                    ds += 2;
                    this.flags = ByteReader.readShort(buff, ds);
                    ds += 2;

                    // In version 3 records the strings sit at offsets counted from the record's
                    // start.
                    if (this.version == 3) {
                        this.proximity = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.ttl = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.pathOffset = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.altPathOffset = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.nodeOffset = ByteReader.readShort(buff, ds);
                        ds += 2;

                        // Example: a record at 8 with pathOffset 34 has its path read from 42.
                        this.path = readString(buff,
                                offset + pathOffset, initLength, (nameFlags & FLAGS2_UNICODE) != 0);

                        // A zero node offset means no node string, so node stays null.
                        if (this.nodeOffset > 0) {
                            this.node
                                    = readString(buff, offset + nodeOffset,
                                    initLength, (nameFlags & FLAGS2_UNICODE) != 0);
                        }

                    } else if (version == 1) {

                        // Version 1 keeps the node inline, right after the 8-byte record header.
                        this.node = readString(buff, ds,
                                initLength, (nameFlags & FLAGS2_UNICODE) != 0);

                    }
                } else {
                    throw new RuntimeException(StringDecoder.concat(77, "") + this.version
                            + StringDecoder.concat(91, ""));
                }

                // The size field, not the bytes read, is what readTransData adds to reach the next
                // record.
                return this.referralSize;
        }
    }

}
