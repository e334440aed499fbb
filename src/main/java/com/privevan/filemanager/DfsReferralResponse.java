package com.privevan.filemanager;

/**
 * Table of naming strings
 */

public class DfsReferralResponse extends SegmentReader {

    public int formatType;
    public int recordCount;
    public int storageOffset;
    public NameRecord[] records;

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
                + StringDecoder.concat(18, "") + formatType
                + StringTable.indexOf("", 207) + recordCount
                + StringTable.indexOf("", 32) + storageOffset;

        return s;
        } catch (DfsReferralResponseException e) {
            return null;
        }
    }

    /**
     * Decode name storage here
     */
    @Override
    public final int readTransData(byte[] buff, int offset, int initLength) {

        int ds = offset;

        this.formatType = readShort(buff, ds);
        ds += 2;

        if ((this.nameFlags & 0x8000) != 0) {
            this.formatType /= 2;
        }

        this.recordCount = readShort(buff, ds);
        ds += 2;

        this.storageOffset = readShort(buff, ds);
        ds += 4;

        this.records = new NameRecord[this.recordCount];

        for (int i = 0; i < this.recordCount; i++) {
            this.records[i] = new NameRecord();

            ds += this.records[i].parseRecord(buff, ds, initLength);
        }

        return ds - offset;
    }

    class NameRecord {

        public int offset;

        public String primaryValue = null;
        public String secondaryValue = null;

        private int platformId;
        private int encodingId;
        private int languageId;
        private int nameId;
        private int length;
        private int primaryOffset;
        private int primaryLength;
        private int secondaryOffset;

        private String storedValue;

        public NameRecord() {
        }

        @Override
        public String toString() {
            try {
                String s = StringTable.indexOf("", 134) + this.platformId
                        + StringTable.indexOf("", 3) + this.encodingId
                        + StringDecoder.concat(93, "") + this.languageId
                        + StringTable.indexOf("", -33) + this.nameId
                        + StringTable.indexOf("", 50) + this.length
                        + StringTable.indexOf("", 799) + this.offset
                        + StringTable.indexOf("", 50) + this.primaryOffset
                        + StringDecoder.concat(49, "") + this.primaryLength
                        + StringDecoder.concat(63, "") + this.secondaryOffset
                        + StringDecoder.concat(1247, "") + this.primaryValue
                        + StringTable.indexOf("", 3) + this.storedValue
                        + StringDecoder.concat(33, "") + this.secondaryValue;

            return s;
            } catch (DfsReferralResponseException e) {
                return null;
            }
        }

        // The returned value is the record's encoding ID field.
        public final int parseRecord(byte[] buff, int offset, int initLength) {

                int ds = offset;

                this.platformId = ByteReader.readShort(buff, ds);

                ds += 2;

                if (platformId == 3 || platformId == 1) {

                    this.encodingId = ByteReader.readShort(buff, ds);
                    ds += 2;
                    this.languageId = ByteReader.readShort(buff, ds);
                    ds += 2;
                    this.nameId = ByteReader.readShort(buff, ds);
                    ds += 2;

                    if (this.platformId == 3) {
                        this.length = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.offset = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.primaryOffset = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.primaryLength = ByteReader.readShort(buff, ds);
                        ds += 2;
                        this.secondaryOffset = ByteReader.readShort(buff, ds);
                        ds += 2;

                        this.primaryValue = readString(buff,
                                offset + primaryOffset, initLength, (nameFlags & 0x8000) != 0);

                        if (this.secondaryOffset > 0) {
                            this.secondaryValue
                                    = readString(buff, offset + secondaryOffset,
                                    initLength, (nameFlags & 0x8000) != 0);
                        }

                    } else if (platformId == 1) {

                        this.secondaryValue = readString(buff, ds,
                                initLength, (nameFlags & 0x8000) != 0);

                    }
                } else {
                    throw new RuntimeException(StringDecoder.concat(77, "") + this.platformId
                            + StringDecoder.concat(91, ""));
                }

                return this.encodingId;
        }
    }

}
