/*
 * Builds the parameter and setup bytes of an SMB find-first directory search for one path and
 * wildcard, using limits read once from jcifs Config in a static block. The constructor fixes
 * every field, writeTransParameters lays them out in order, and writeTransData writes nothing.
 */
package com.privevan.filemanager;

import jcifs.Config;

public class FindFirst2Request extends PacketEncoder {

    public static final int DEFAULT_CAPACITY;
    public static final int DEFAULT_LIMIT;

    static {
        int capacity = 0;
        int limit = 0;

        // If reading either setting throws SmbPacketException, any value already read is kept and
        // the rest stay 0, because the finals are assigned only after the try.
        try {
            capacity = Config.getInt
                    (StringDecoder.indexOf("", 146), 0xFFFF);
            limit = Config.getInt
                    (StringUtils.concat(69, ""), 200);
        } catch (SmbPacketException ignored) {
        }

        DEFAULT_CAPACITY = capacity;
        DEFAULT_LIMIT = limit;
    }

    private int searchStorageType;
    private int searchAttributes;
    private int searchFlags;
    private int informationLevel;

    private String wildcard;

    public FindFirst2Request(String path, String wildcard, int searchAttributes) {

        searchStorageType = 0;

        this.path = path.equals("") ? path : path + "";
        this.wildcard = wildcard;
        // Only the bits of 0x37 are kept; for example 0x3F becomes 0x37 and 0x08 becomes 0.
        this.searchAttributes = searchAttributes & 0x37;

        command = 0x32;
        subCommand = 1;

        searchFlags = 0;
        informationLevel = FileEntry.FIND_FILE_BOTH_DIRECTORY_INFO;

        totalDataCount = 0;

        maxParameterCount = 0xA;
        // The data limit is DEFAULT_CAPACITY, the same value FindNext2Request uses for its own
        // limit.
        maxDataCount = DEFAULT_CAPACITY;
        this.maxSetupCount = 0;
    }

    @Override
    public final int writeTransData(byte[] data, int offset) {
        return 0;
    }

    @Override
    public final int writeTransParameters(byte[] data, int offset) {

        int start = offset;

        // Layout: attributes, result limit, flags and information level at 2 bytes each, storage
        // type at 4, then path followed by wildcard; the return is 12 plus the bytes writeString
        // reports.
        writeInt2(searchAttributes, data, offset);

        offset += 2;
        writeInt2(DEFAULT_LIMIT, data, offset);

        offset += 2;
        writeInt2(searchFlags, data, offset);

        offset += 2;
        writeInt2(informationLevel, data, offset);

        offset += 2;
        writeInt4(searchStorageType, data, offset);

        offset += 4;

        offset += writeString(path + wildcard, data, offset);

        return offset - start;
    }

    @Override
    public String toString() {
        try {
            String result = StringUtils.concat(7, "") + super.toString()
                    + StringDecoder.indexOf("", 2565)
                    + ByteUtils.toHexString(searchAttributes, 2)
                    + StringDecoder.indexOf("", 969) + DEFAULT_LIMIT
                    + StringDecoder.indexOf("", 1369)
                    + ByteUtils.toHexString(searchFlags, 2)
                    + StringDecoder.indexOf("", 1653)
                    + ByteUtils.toHexString(informationLevel, 3)
                    + StringDecoder.indexOf("", 4) + searchStorageType
                    + StringUtils.concat(4, "") + path + "";
            return result;
        } catch (SmbPacketException e) {
            return null;
        }
    }

    @Override
    public final int writeSetup(byte[] data, int offset) {
        try {
            // Two setup bytes: the subcommand, then a zero.
            data[offset] = subCommand;
            data[offset + 1] = 0;
            return 2;
        } catch (SmbPacketException e) {
            return 0;
        }
    }

}
