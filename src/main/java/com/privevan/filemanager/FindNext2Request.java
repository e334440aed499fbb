/*
 * Builds the parameters of a follow-up directory search that continues an earlier one by its
 * search id, resume key and last returned name. reset swaps in a new resume key and name, so the
 * same object can ask for each further batch; writeTransParameters lays out the fields and
 * writeTransData writes nothing.
 */
package com.privevan.filemanager;

public class FindNext2Request extends PacketEncoder {

    private int sid;
    private int resumeKey;
    private int informationLevel;
    private int searchFlags;
    private String lastName;

    public FindNext2Request(int sid, int resumeKey, String lastName) {
        this.sid = sid;
        this.resumeKey = resumeKey;
        this.lastName = lastName;
        this.command = 50;
        this.subCommand = 2;
        this.informationLevel = FileEntry.FIND_FILE_BOTH_DIRECTORY_INFO;
        this.searchFlags = 0;
        // The limit shared with the find-first request comes from a FindFirst2Request constant;
        // reading it runs that class's static block first if it has not run yet.
        this.maxBuffer = 8;
        this.maxMpx = FindFirst2Request.DEFAULT_CAPACITY;
        this.credits = 0;
    }

    @Override
    public final void reset(int resumeKey, String lastName) {
        // Integer.parseInt("0") is always 0, so both the resume key and the last name are replaced
        // on each reset; offset goes back to 0 for a fresh write.
        super.reset();
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 7;
        } else {
            this.resumeKey = resumeKey;
            step = 6;
        }
        if (step != 0) {
            this.lastName = lastName;
        }
        offset = 0;
    }

    @Override
    public final int writeTransData(byte[] buffer, int index) {
        return 0;
    }

    @Override
    public final int writeTransParameters(byte[] buffer, int index) {
        // Every Integer.parseInt(check) below parses "0", so the branch taken each time is the one
        // that writes a field; the counters and steps only decide those branches.
        int parseInt = Integer.parseInt("0");
        long limitValue = 0L;
        long sidValue;
        int step;
        String check;
        if (parseInt != 0) {
            check = "0";
            sidValue = 0L;
            step = 6;
        } else {
            sidValue = sid;
            check = "0";
            step = 5;
        }
        int finalStep = 0;
        int counter;
        if (step != 0) {
            // Traced, the writes land at index for sid, index+2 for the count from
            // FindFirst2Request, index+4 for the information level, index+6 for the 4-byte resume
            // key via encode, and index+10 for the flags.
            fillBuffer(sidValue, buffer, index);
            check = "0";
            counter = 0;
        } else {
            counter = step + 6;
        }
        int position;
        if (Integer.parseInt(check) != 0) {
            counter += 6;
            position = index;
        } else {
            position = index + 2;
            limitValue = FindFirst2Request.DEFAULT_MAX_COUNT;
            counter += 10;
            check = "0";
        }
        if (counter != 0) {
            fillBuffer(limitValue, buffer, position);
            check = "0";
            counter = 0;
        } else {
            counter += 8;
        }
        int parseInt1 = Integer.parseInt(check);
        int fallback = 1;
        int levelValue;
        if (parseInt1 != 0) {
            counter += 4;
            levelValue = 1;
        } else {
            position += 2;
            levelValue = informationLevel;
            counter += 14;
            check = "0";
        }
        if (counter != 0) {
            fillBuffer(levelValue, buffer, position);
            check = "0";
            counter = 0;
        } else {
            counter += 11;
        }
        int resumeKeyValue;
        if (Integer.parseInt(check) != 0) {
            counter += 13;
            resumeKeyValue = 1;
        } else {
            position += 2;
            resumeKeyValue = resumeKey;
            counter += 4;
            check = "0";
        }
        if (counter != 0) {
            encode(resumeKeyValue, buffer, position);
            check = "0";
            counter = 0;
        } else {
            counter += 10;
        }
        int flagsValue;
        if (Integer.parseInt(check) != 0) {
            counter += 11;
            flagsValue = 1;
        } else {
            position += 4;
            flagsValue = searchFlags;
            counter += 14;
            check = "0";
        }
        if (counter != 0) {
            fillBuffer(flagsValue, buffer, position);
            check = "0";
        } else {
            finalStep = counter + 5;
        }
        FindNext2Request packet;
        int end;
        if (Integer.parseInt(check) != 0) {
            finalStep += 6;
            packet = null;
            end = 1;
        } else {
            finalStep += 13;
            position += 2;
            end = position;
            packet = this;
        }
        // finalStep is 13 here, so the name is written at index+12 and the result is 12 plus its
        // length from writeString; for example a name taking 10 bytes gives 22.
        return end + (finalStep != 0 ? packet.writeString(packet.lastName, buffer, position) : fallback) - index;
    }

    @Override
    public final int writeSetup(byte[] buffer, int index) {
        int next = index + 1;
        try {
            // Two setup bytes: subcommand 2, then a zero; the return is that count.
            buffer[index] = this.subCommand;
            buffer[next] = 0;
            return 2;
        } catch (FindNext2RequestException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        try {
            // Debug text of the header plus sid, capacity, level, resume key, flags and last name;
            // null if FindNext2RequestException is thrown.
            return new String(StringDecoder.indexOf("", 2065) + super.toString() + StringUtils.concat(4, "") + sid
                    + StringDecoder.indexOf("", 5) + FindFirst2Request.DEFAULT_CAPACITY + StringDecoder.indexOf("", 4)
                    + ByteUtils.toHexString(informationLevel, 3)
                    + StringDecoder.indexOf("", -61) + ByteUtils.toHexString(resumeKey, 4)
                    + StringDecoder.indexOf("", 4) + ByteUtils.toHexString(searchFlags, 2)
                    + StringDecoder.indexOf("", 117) + lastName + "");
        } catch (FindNext2RequestException e) {
            return null;
        }
    }
}
