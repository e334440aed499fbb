package com.privevan.filemanager;

public class FindNext2Request extends PacketEncoder {

    private int majorVersion;
    private int minorVersion;
    private int dialect;
    private int searchFlags;
    private String serverName;

    public FindNext2Request(int majorVersion, int minorVersion, String serverName) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.serverName = serverName;
        this.command = 50;
        this.subCommand = 2;
        this.dialect = 260;
        this.searchFlags = 0;
        this.maxBuffer = 8;
        this.maxMpx = FindFirst2Request.DEFAULT_CAPACITY;
        this.credits = 0;
    }

    @Override
    public final void onEvent(int minorVersion, String serverName) {
        super.reset();
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 7;
        } else {
            this.minorVersion = minorVersion;
            step = 6;
        }
        if (step != 0) {
            this.serverName = serverName;
        }
        offset = 0;
    }

    @Override
    public final int writeTransData(byte[] buffer, int index) {
        return 0;
    }

    @Override
    public final int writeTransParameters(byte[] buffer, int index) {
        int parseInt = Integer.parseInt("0");
        long limitValue = 0L;
        long majorValue;
        int step;
        String check;
        if (parseInt != 0) {
            check = "0";
            majorValue = 0L;
            step = 6;
        } else {
            majorValue = majorVersion;
            check = "0";
            step = 5;
        }
        int finalStep = 0;
        int counter;
        if (step != 0) {
            fillBuffer(majorValue, buffer, index);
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
        int dialectValue;
        if (parseInt1 != 0) {
            counter += 4;
            dialectValue = 1;
        } else {
            position += 2;
            dialectValue = dialect;
            counter += 14;
            check = "0";
        }
        if (counter != 0) {
            fillBuffer(dialectValue, buffer, position);
            check = "0";
            counter = 0;
        } else {
            counter += 11;
        }
        int minorValue;
        if (Integer.parseInt(check) != 0) {
            counter += 13;
            minorValue = 1;
        } else {
            position += 2;
            minorValue = minorVersion;
            counter += 4;
            check = "0";
        }
        if (counter != 0) {
            encode(minorValue, buffer, position);
            check = "0";
            counter = 0;
        } else {
            counter += 10;
        }
        int bufferValue;
        if (Integer.parseInt(check) != 0) {
            counter += 11;
            bufferValue = 1;
        } else {
            position += 4;
            bufferValue = searchFlags;
            counter += 14;
            check = "0";
        }
        if (counter != 0) {
            fillBuffer(bufferValue, buffer, position);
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
        return end + (finalStep != 0 ? packet.writeString(packet.serverName, buffer, position) : fallback) - index;
    }

    @Override
    public final int writeSetup(byte[] buffer, int index) {
        int next = index + 1;
        try {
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
            return new String(StringDecoder.indexOf("", 2065) + super.toString() + StringUtils.concat(4, "") + majorVersion
                    + StringDecoder.indexOf("", 5) + FindFirst2Request.DEFAULT_CAPACITY + StringDecoder.indexOf("", 4)
                    + ByteUtils.toHexString(dialect, 3)
                    + StringDecoder.indexOf("", -61) + ByteUtils.toHexString(minorVersion, 4)
                    + StringDecoder.indexOf("", 4) + ByteUtils.toHexString(searchFlags, 2)
                    + StringDecoder.indexOf("", 117) + serverName + "");
        } catch (FindNext2RequestException e) {
            return null;
        }
    }
}
