/*
 * Builds the fixed fields of a request for the file at path from open flags, access masks,
 * attributes and create options. The constructor turns the open flags into a createDisposition
 * code and adds fixed bits to desiredAccess and, in one case, to createOptions. writeFields lays
 * out the fields and leaves a two-byte name length slot whose position it stores in
 * nameLengthIndex. writeHostName writes the path and fills that slot afterwards, so writeFields
 * has to run first. Both read methods consume zero bytes.
 */
package com.privevan.filemanager;

public class NtCreateAndXRequest extends BaseRecord {
    public int createFlags;
    private int rootDirectoryFid;
    private int extFileAttributes;
    private int shareAccess;
    private int createDisposition;
    private int createOptions;
    private int impersonationLevel;
    private byte securityFlags;
    public int desiredAccess;
    /**
     * Offset of the name length slot, set by writeFields and used by writeHostName; it stays zero
     * until writeFields runs.
     */
    private int nameLengthIndex;
    private long allocationSize;

    /**
     * Example: flags with O_CREAT and O_EXCL, createOptions 0 and desiredAccess 2 give
     * createDisposition 2, createOptions 64 and desiredAccess 139.
     */
    public NtCreateAndXRequest(String path,int flags,int desiredAccess,int shareAccess,int extFileAttributes,
                       int createOptions,BaseByteCodec andx){
        super(andx);
        this.path=path;
        this.command=-94;
        this.desiredAccess=desiredAccess;
        // Bits 137 are added to the caller's access mask whatever it holds.
        this.desiredAccess = desiredAccess | 137;
        this.extFileAttributes=extFileAttributes;
        this.shareAccess=shareAccess;
        int disposition;

        // O_TRUNC is tested first, so with it O_EXCL has no effect: O_TRUNC with O_CREAT gives 5,
        // and O_TRUNC alone gives 4.
        if ((flags & FileEntry.O_TRUNC) == FileEntry.O_TRUNC) {
            if ((flags & FileEntry.O_CREAT) == FileEntry.O_CREAT) {
                disposition = 5;
            } else {
                disposition = 4;
            }
            this.createDisposition = disposition;
        } else if ((flags & FileEntry.O_CREAT) == FileEntry.O_CREAT) {
            if ((flags & FileEntry.O_EXCL) == FileEntry.O_EXCL) {
                this.createDisposition = 2;
            } else {
                this.createDisposition = 3;
            }
        } else {
            this.createDisposition = 1;
        }
        // Bit 64 is added only when bit 1 is clear, so options 0 become 64 while options 1 stay 1.
        if ((createOptions & 1) == 0) {
            this.createOptions = createOptions | 64;
        } else {
            this.createOptions = createOptions;
        }
        this.impersonationLevel = 2;
        this.securityFlags = (byte) 3;
    }

    /**
     * Writes at index a zero byte, the name length slot, then createFlags, rootDirectoryFid,
     * desiredAccess, allocationSize, extFileAttributes, shareAccess, createDisposition,
     * createOptions and impersonationLevel, and finally securityFlags as one byte. Their offsets
     * from index are 0, 1, 3, 7, 11, 15, 23, 27, 31, 35, 39 and 43, so it returns 44.
     */
    @Override
    public final int writeFields(byte[] buffer, int index) {
        // Integer.parseInt of "0" is zero, and check only ever holds "0", so every test below
        // takes the branch that writes the field.
        int parseInt = Integer.parseInt("0");
        int finalStep = 0;
        int position;
        int step;
        String check;
        if (parseInt != 0) {
            position = index;
            check = "0";
            step = 14;
        } else {
            buffer[index] = (byte) 0;
            check = "0";
            position = index + 1;
            step = 8;
        }
        if (step != 0) {
            // The slot is only recorded here; writeHostName fills it once the path has been
            // written.
            nameLengthIndex = position;
            check = "0";
            step = 0;
        } else {
            step += 10;
        }
        int parseInt1 = Integer.parseInt(check);
        int impersonationValue = 1;
        int createFlagsValue;
        if (parseInt1 != 0) {
            step += 9;
            createFlagsValue = 1;
        } else {
            // Skips the two slot bytes before createFlags.
            position += 2;
            createFlagsValue = createFlags;
            step += 15;
            check = "0";
        }
        if (step != 0) {
            encode(createFlagsValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 15;
        }
        int rootFidValue;
        if (Integer.parseInt(check) != 0) {
            step += 8;
            rootFidValue = 1;
        } else {
            position += 4;
            rootFidValue = rootDirectoryFid;
            step += 15;
            check = "0";
        }
        if (step != 0) {
            encode(rootFidValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 13;
        }
        int accessValue;
        if (Integer.parseInt(check) != 0) {
            step += 15;
            accessValue = 1;
        } else {
            position += 4;
            accessValue = desiredAccess;
            step += 9;
            check = "0";
        }
        if (step != 0) {
            encode(accessValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 11;
        }
        long allocationValue;
        if (Integer.parseInt(check) != 0) {
            step += 4;
            allocationValue = 0L;
        } else {
            // allocationSize goes through encodeLong, and the step after it advances by 8 instead
            // of 4.
            position += 4;
            allocationValue = allocationSize;
            step += 3;
            check = "0";
        }
        if (step != 0) {
            encodeLong(allocationValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 4;
        }
        int attributesValue;
        if (Integer.parseInt(check) != 0) {
            step += 15;
            attributesValue = 1;
        } else {
            position += 8;
            attributesValue = extFileAttributes;
            step += 8;
            check = "0";
        }
        int nextStep;
        if (step != 0) {
            encode(attributesValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep = step + 8;
        }
        int shareAccessValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 14;
            shareAccessValue = 1;
        } else {
            position += 4;
            shareAccessValue = shareAccess;
            nextStep += 10;
            check = "0";
        }
        if (nextStep != 0) {
            encode(shareAccessValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep += 6;
        }
        int dispositionValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 8;
            dispositionValue = 1;
        } else {
            position += 4;
            dispositionValue = createDisposition;
            nextStep += 7;
            check = "0";
        }
        if (nextStep != 0) {
            encode(dispositionValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep += 11;
        }
        int optionsValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 14;
            optionsValue = 1;
        } else {
            position += 4;
            optionsValue = createOptions;
            nextStep += 9;
            check = "0";
        }
        if (nextStep != 0) {
            encode(optionsValue, buffer, position);
            check = "0";
        } else {
            finalStep = nextStep + 10;
        }
        if (Integer.parseInt(check) != 0) {
            finalStep += 6;
        } else {
            position += 4;
            impersonationValue = impersonationLevel;
            finalStep += 12;
            check = "0";
        }
        if (finalStep != 0) {
            encode(impersonationValue, buffer, position);
            check = "0";
        }
        int end;
        if (Integer.parseInt(check) != 0) {
            end = position;
        } else {
            // securityFlags is the last byte, and end points just past it.
            position += 4;
            end = position + 1;
            buffer[position] = securityFlags;
        }
        return end - index;
    }

    /**
     * No reply fields are parsed here; this method and readBody both report zero bytes.
     */
    @Override
    public final int readHeader(byte[] buffer,int index) {
        return 0;
    }

    @Override
    public final int readBody(byte[] buffer,int index) {
        return 0;
    }

    /**
     * Writes path at index and returns writeString's length, then stores the name length at
     * nameLengthIndex, which must already have been set by writeFields; in unicode mode a
     * 3-character path stores 6.
     */
    @Override
    public final int writeHostName(byte[] buffer,int index) {
        int length;
        if (Integer.parseInt("0") != 0) {
            length = 1;
        } else {
            length = writeString(path, buffer, index);
        }
        // in unicode mode the stored length counts bytes of the two-byte characters
        fillBuffer(useUnicode ? path.length() << 1 : length, buffer, nameLengthIndex);
        return length;
    }

    /**
     * Builds its text from the inherited toString and the formatted fields, and returns null if
     * NtCreateAndXRequestException is thrown.
     */
    @Override
    public String toString() {
        try {
            return new String(StringDecoder.indexOf("", 4) + super.toString() + StringUtils.concat(6, "")
                    + ByteUtils.toHexString(createFlags, 2) + StringUtils.concat(8, "") + rootDirectoryFid
                    + StringUtils.concat(235, "")
                    + ByteUtils.toHexString(desiredAccess, 4) + StringUtils.concat(3, "") + allocationSize
                    + StringUtils.concat(627, "") + ByteUtils.toHexString(extFileAttributes, 4)
                    + StringUtils.concat(3, "") + ByteUtils.toHexString(shareAccess, 4) + StringDecoder.indexOf("", -9)
                    + ByteUtils.toHexString(createDisposition, 4) + StringUtils.concat(3, "") + ByteUtils.toHexString(createOptions, 8)
                    + StringUtils.concat(-92, "") + ByteUtils.toHexString(impersonationLevel, 4)
                    + StringDecoder.indexOf("", 549) + ByteUtils.toHexString(securityFlags, 2)
                    + StringUtils.concat(1581, "") + path + "");
        } catch (NtCreateAndXRequestException e) {
            return null;
        }
    }
}
