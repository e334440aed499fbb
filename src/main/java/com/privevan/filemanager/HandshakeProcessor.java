/*
 * Drives a two-message client authentication exchange through repeated processRecord calls. The
 * first call ignores its input and returns an opening message built from the requested flags, the
 * domain and the local host name. The second call parses the peer's challenge, narrows the flags
 * to those the peer also set, and returns a response built from the stored credentials. After that
 * call the object is done and exposes the challenge and, when signing was agreed, a signing key.
 * Any further call throws.
 */
package com.privevan.filemanager;

public class HandshakeProcessor {

    public boolean done;
    public byte[] serverChallenge;
    public byte[] signingKey;
    public LoggingPrintStream logger;
    public AuthResult parameters;
    /**
     * Requested flag word; after the challenge it holds only the bits both sides set.
     */
    public int options;
    /**
     * Next step: 1 before the opening message, 2 while awaiting the challenge, 3 once finished.
     */
    public int state;
    public String label;
    public String workstation;

    public HandshakeProcessor(AuthResult parameters, boolean doSigning) {
        done = false;
        serverChallenge = null;
        signingKey = null;
        label = null;
        state = 1;

        this.parameters = parameters;

        // The field is still zero at this point, so the result is just these three base flags.
        this.options = options | NtlmPacket.REQUEST_TARGET | NtlmPacket.NEGOTIATE_NTLM2 | NtlmPacket.NEGOTIATE_128;
        if (doSigning) {
            // Extra bits requested for signing; they survive only if the challenge carries them
            // too.
            options |= 0x40008010;
        }
        workstation = Type1Message.getLocalHostname();
        logger = LoggingPrintStream.getInstance();
    }

    public byte[] getServerChallenge() {
        return serverChallenge;
    }

    public boolean isDone() {
        return done;
    }

    public byte[] getSigningKey() {
        return signingKey;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // A null challenge or key prints a placeholder text instead of hex, so this is callable at
        // any state.
        out.append(StringUtils.concat(-13, ""))
                .append(parameters)
                .append(StringDecoder.indexOf("", 4))
                .append(ByteUtils.toHexString(options, 8))
                .append(StringDecoder.indexOf("", 1155))
                .append(workstation)
                .append(StringUtils.concat(5, ""))
                .append(done)
                .append(StringDecoder.indexOf("", -67))
                .append(state)
                .append(StringUtils.concat(1551, ""))
                .append(
                        serverChallenge == null
                                ? StringDecoder.indexOf("", 5)
                                : ByteUtils.bytesToHex(serverChallenge, 0, 2 * serverChallenge.length));
        out.append(StringUtils.concat(1113, ""));
        out.append(
                signingKey == null
                        ? StringUtils.concat(98, "")
                        : ByteUtils.bytesToHex(signingKey, 0, 2 * signingKey.length));
        out.append("");

        return out.toString();
    }

    /** State 1 builds the opening message; state 2 answers the received challenge. */
    public byte[] processRecord(byte[] record, int recordOffset, int recordLen)
            throws SmbException {

        byte[] responseRecord;

        // Neither state uses recordOffset or recordLen; state 1 ignores the record entirely and
        // state 2 parses the whole array.
        switch (state) {
            case 1:
                Type1Message type1 = new Type1Message(this.options,
                        this.parameters.getDomain(), this.workstation);
                responseRecord = type1.toByteArray();
                // Level 4 logs the message object, and level 6 also dumps its bytes.
                if (LoggingPrintStream.level >= 4) {
                    logger.println(type1);
                    if (LoggingPrintStream.level >= 6)
                        ByteUtils.hexdump(logger, responseRecord, 0, responseRecord.length);
                }

                // Moving to 2 makes the next call treat its input as the challenge.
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
                    serverChallenge = challenge.getChallenge();

                    // Bitwise AND: a requested flag the challenge lacks, such as the 128-bit one,
                    // is cleared here, so the response is built with the agreed set only.
                    options &= challenge.getFlags();

                    AuthToken response = new AuthToken(challenge,
                            this.parameters.getPassword(),
                            this.parameters.getDomain(),
                            this.parameters.getUsername(),
                            this.workstation,
                            this.options);

                    responseRecord = response.toByteArray();
                    if (LoggingPrintStream.level >= 4) {
                        logger.println(response);
                        if (LoggingPrintStream.level >= 6)
                            ByteUtils.hexdump(logger, responseRecord, 0, responseRecord.length);
                    }
                    // If the sign flag did not survive the AND, signingKey stays null.
                    if ((options & NtlmPacket.NEGOTIATE_SIGN) != 0) {
                        signingKey = response.getSigningKey();
                    }

                    // State becomes 3, so any later call skips both cases and reaches the throw
                    // below.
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
