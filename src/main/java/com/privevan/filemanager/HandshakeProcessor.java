package com.privevan.filemanager;

public class HandshakeProcessor {

    public boolean done;
    public byte[] pendingRecord;
    public byte[] finishedVerifyData;
    public LoggingPrintStream logger;
    public AuthResult parameters;
    public int options;
    public int state;
    public String label;
    public String sessionLabel;

    public HandshakeProcessor(AuthResult parameters, boolean enableTls) {
        done = false;
        pendingRecord = null;
        finishedVerifyData = null;
        label = null;
        state = 1;

        this.parameters = parameters;

        this.options = options | 4 | 0x80000 | 0x20000000;
        if (enableTls) {
            options |= 0x40008010;
        }
        sessionLabel = Type1Message.getLocalHostname();
        logger = LoggingPrintStream.getInstance();
    }

    public byte[] getPendingRecord() {
        return pendingRecord;
    }

    public boolean isDone() {
        return done;
    }

    public byte[] getFinishedVerifyData() {
        return finishedVerifyData;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(StringUtils.concat(-13, ""))
                .append(parameters)
                .append(StringDecoder.indexOf("", 4))
                .append(ByteUtils.toHexString(options, 8))
                .append(StringDecoder.indexOf("", 1155))
                .append(sessionLabel)
                .append(StringUtils.concat(5, ""))
                .append(done)
                .append(StringDecoder.indexOf("", -67))
                .append(state)
                .append(StringUtils.concat(1551, ""))
                .append(
                        pendingRecord == null
                                ? StringDecoder.indexOf("", 5)
                                : ByteUtils.bytesToHex(pendingRecord, 0, 2 * pendingRecord.length));
        out.append(StringUtils.concat(1113, ""));
        out.append(
                finishedVerifyData == null
                        ? StringUtils.concat(98, "")
                        : ByteUtils.bytesToHex(finishedVerifyData, 0, 2 * finishedVerifyData.length));
        out.append("");

        return out.toString();
    }

    /** State 1 builds the opening message; state 2 answers the received challenge. */
    public byte[] processRecord(byte[] record, int recordOffset, int recordLen)
            throws SmbException {

        byte[] responseRecord;

        switch (state) {
            case 1:
                Type1Message type1 = new Type1Message(this.options,
                        this.parameters.getDomain(), this.sessionLabel);
                responseRecord = type1.toByteArray();
                if (LoggingPrintStream.level >= 4) {
                    logger.println(type1);
                    if (LoggingPrintStream.level >= 6)
                        ByteUtils.hexdump(logger, responseRecord, 0, responseRecord.length);
                }

                ++state;
                return responseRecord;

            case 2:
                try {
                    ChallengeHandler challenge = new ChallengeHandler(record);
                    if (LoggingPrintStream.level >= 4) {
                        logger.println(challenge);
                        if (LoggingPrintStream.level >= 6)
                            ByteUtils.hexdump(logger, record, 0, record.length);
                    }
                    pendingRecord = challenge.getChallenge();

                    options &= challenge.getFlags();

                    AuthToken response = new AuthToken(challenge,
                            this.parameters.getPassword(),
                            this.parameters.getDomain(),
                            this.parameters.getUsername(),
                            this.sessionLabel,
                            this.options);

                    responseRecord = response.toByteArray();
                    if (LoggingPrintStream.level >= 4) {
                        logger.println(response);
                        if (LoggingPrintStream.level >= 6)
                            ByteUtils.hexdump(logger, responseRecord, 0, responseRecord.length);
                    }
                    if ((options & 0x10) != 0) {
                        finishedVerifyData = response.getVerifyData();
                    }

                    done = true;
                    ++state;
                    return responseRecord;
                } catch (Exception ex) {
                    throw new SmbException(ex.getMessage(), ex);
                }
        }
        throw new SmbException(StringUtils.concat(6, ""));
    }

}
