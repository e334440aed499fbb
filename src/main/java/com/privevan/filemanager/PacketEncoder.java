/*
 * Splits a transaction's parameter and data bytes into fragments that each fit within
 * maxBufferSize, and writes each fragment's header and body. On the first nextElement call,
 * subclasses serialize the whole payload into buffer through writeTransParameters and
 * writeTransData, and the public count, offset and displacement fields are computed; each later
 * call advances the displacements past the previous fragment and sizes the next one. encode writes
 * those fields as header words, and fillBuffer copies the matching slice of buffer after alignment
 * padding. Callers reset, then call nextElement before encoding each fragment, stopping once
 * hasMoreElements turns false.
 */
package com.privevan.filemanager;

import java.util.Enumeration;

import jcifs.Config;

/**
 * Implements Enumeration so fragments can be pulled in a loop; nextElement returns this same
 * object, reconfigured, rather than a new fragment.
 */
public abstract class PacketEncoder extends BaseByteCodec implements Enumeration {

    /**
     * Default for maxDataCount: a configured integer (default 65535) less 512, or 0 if reading it
     * throws AppRuntimeException.
     */
    private static final int baseLimit;
    public int parameterOffset;
    public int maxBufferSize;
    public int maxParameterCount;
    public int timeout;
    public String name;
    public byte maxSetupCount;
    public int maxDataCount;
    public int setupCount;
    public int totalParameterCount;
    /**
     * Private and initialised to 0; encode writes it as the two-byte flags word and toString
     * prints it in hex.
     */
    private int transactionFlags = 0;
    /**
     * Index in buffer where writeTransParameters starts writing and where fillBuffer copies
     * parameters from.
     */
    protected int offset;
    /**
     * Index in buffer of the next data byte to send; set to totalParameterCount on the first pass
     * and advanced by dataCount each time fillBuffer copies data.
     */
    private int cursor;
    public int parameterDisplacement;
    /**
     * Zero bytes written before the parameters so that parameterOffset is even: 1 when the
     * unpadded offset is odd, otherwise 0.
     */
    private int padding = 0;
    /**
     * Zero bytes written between parameters and data so that dataOffset is even; always 0 or 1.
     */
    private int tail = 0;
    public int parameterCount;
    /**
     * Cleared by nextElement once the fragment just configured reaches both totals; set again by
     * reset.
     */
    private boolean hasMore = true;
    public int dataOffset;
    public int dataCount;
    public int dataDisplacement;
    /**
     * True until the first nextElement, which serializes the payload; every later call takes the
     * continuation branch.
     */
    private boolean firstPass = true;
    public int totalDataCount;
    public int setupOffset;
    public int secondaryParameterOffset;

    /**
     * Staging array that must be set before the first nextElement: parameters are serialized into
     * it at offset and data at index totalParameterCount, and fillBuffer copies each fragment's
     * slice out of it.
     */
    public byte[] buffer;
    public byte subCommand;

    static {
        int configured;
        try {
            // With the default, 65535 - 512 gives 65023.
            configured = Config.getInt(StringUtils.concat(123, ""), 65535) - 512;
        } catch (AppRuntimeException ignored) {
            configured = 0;
        }
        baseLimit = configured;
    }

    /**
     * Defaults give one setup word, an empty name, a parameter limit of 1024 and the configured
     * data limit; setupOffset 61 is the base from which the first pass derives parameterOffset.
     */
    public PacketEncoder(){
        super();
        this.maxDataCount = baseLimit;
        this.timeout = 0;
        this.setupCount = 1;
        this.name = "";
        this.maxParameterCount = 1024;
        this.setupOffset = 61;
        this.secondaryParameterOffset = 51;
    }


    /**
     * Writes the current fragment's header words at dst[start] and returns the byte count; pos
     * advances by 2 after each writeValue, so each such word takes two bytes. For kind 38 the
     * layout is 16 bytes: both totals, then parameter count, offset and displacement, then data
     * count, offset and displacement. Otherwise it is 28 bytes plus whatever writeSetup adds: both
     * totals, both maximums, the setup limit, a zero byte, flags, a four-byte timeout, two zero
     * bytes, parameter count and offset, data count and offset, setup count, a zero byte, then the
     * setup words.
     */
    @Override
    public int encode(byte[] dst, int start) {
        // Every Integer.parseInt("0") test in this method yields 0, so each decision resolves the
        // same way on every call; the gate variables only steer through those fixed branches.
        String digits;
        long totalValue;
        int totalGate;
        if (Integer.parseInt("0") != 0) {
            digits = "0";
            totalValue = 0L;
            totalGate = 10;
        } else {
            totalValue = totalParameterCount;
            totalGate = 3;
            digits = "0";
        }
        int nextGate;
        if (totalGate != 0) {
            // Total parameter count goes at dst[start], total data count at dst[start + 2].
            writeValue(totalValue, dst, start);
            digits = "0";
            nextGate = 0;
        } else {
            nextGate = totalGate + 12;
        }
        int parsed = Integer.parseInt(digits);
        int positionValue = 1;
        int nextValue;
        int pos;
        if (parsed != 0) {
            nextGate += 8;
            pos = start;
            nextValue = 1;
        } else {
            pos = start + 2;
            nextValue = totalDataCount;
            nextGate += 2;
        }
        if (nextGate != 0) {
            writeValue(nextValue, dst, pos);
        }
        pos += 2;
        byte kind = this.kind;
        int countGate = 5;
        // Kind 38 omits the limits, flags and timeout block; every other kind writes it here, 14
        // bytes from start + 4.
        if (kind != 38) {
            int size = this.maxParameterCount;
            String numerals = "0";
            int sizeGate;
            if (Integer.parseInt("0") != 0) {
                sizeGate = 5;
            } else {
                writeValue(size, dst, pos);
                numerals = "0";
                sizeGate = 4;
            }
            int window;
            int flagsGate;
            if (sizeGate != 0) {
                pos += 2;
                window = this.maxDataCount;
                numerals = "0";
                flagsGate = 0;
            } else {
                flagsGate = sizeGate + 5;
                window = 1;
            }
            if (Integer.parseInt(numerals) != 0) {
                flagsGate += 11;
            } else {
                writeValue(window, dst, pos);
                flagsGate += 10;
                numerals = "0";
            }
            if (flagsGate != 0) {
                pos += 2;
                // The setup limit is a single byte, followed by one zero byte.
                dst[pos] = maxSetupCount;
                numerals = "0";
                pos++;
                flagsGate = 0;
            } else {
                flagsGate += 14;
            }
            if (Integer.parseInt(numerals) != 0) {
                flagsGate += 14;
            } else {
                dst[pos] = 0;
                flagsGate += 13;
                numerals = "0";
                pos++;
            }
            long flagsValue;
            if (flagsGate != 0) {
                flagsValue = transactionFlags;
                numerals = "0";
                flagsGate = 0;
            } else {
                flagsGate += 15;
                flagsValue = 0L;
            }
            if (Integer.parseInt(numerals) != 0) {
                flagsGate += 4;
            } else {
                writeValue(flagsValue, dst, pos);
                flagsGate += 15;
                numerals = "0";
            }
            int timeoutValue;
            if (flagsGate != 0) {
                pos += 2;
                timeoutValue = this.timeout;
                numerals = "0";
            } else {
                timeoutValue = 1;
            }
            if (Integer.parseInt(numerals) == 0) {
                // The timeout occupies four bytes, as the pos + 4 below shows, and two zero bytes
                // follow it.
                writeStatus(timeoutValue, dst, pos);
            }
            int zeroAt = pos + 4;
            int nextZeroAt = zeroAt + 1;
            dst[zeroAt] = 0;
            pos = nextZeroAt + 1;
            dst[nextZeroAt] = 0;
        }
        // From here both layouts share the parameter count and parameter offset.
        int countValue = this.parameterCount;
        String numerals = "0";
        if (Integer.parseInt("0") == 0) {
            writeValue(countValue, dst, pos);
            numerals = "0";
            countGate = 12;
        }
        if (countGate != 0) {
            pos += 2;
            positionValue = this.parameterOffset;
            numerals = "0";
        }
        if (Integer.parseInt(numerals) == 0) {
            writeValue(positionValue, dst, pos);
        }
        pos += 2;

        // Only kind 38 carries the parameter displacement, the number of parameter bytes earlier
        // fragments already sent.
        if (this.kind == 38) {
            writeValue(this.parameterDisplacement, dst, pos);
            pos += 2;
        }
        int dataValue = this.dataCount;
        if (Integer.parseInt("0") == 0) {
            writeValue(dataValue, dst, pos);
        }
        pos += 2;
        // An empty data section is written with offset 0 instead of the computed dataOffset, e.g.
        // dataCount 0 with dataOffset 52 still writes 0.
        writeValue(this.dataCount == 0 ? 0 : this.dataOffset, dst, pos);
        pos += 2;

        if (this.kind == 38) {
            writeValue(this.dataDisplacement, dst, pos);
            pos += 2;
        } else {
            // The setup count byte and a zero byte precede whatever writeSetup emits; its return
            // value extends pos so the returned length includes the setup words.
            int trailerAt = pos + 1;
            dst[pos] = (byte) this.setupCount;
            if (Integer.parseInt("0") == 0) {
                dst[trailerAt] = 0;
                trailerAt++;
            }
            pos = trailerAt + writeSetup(dst, trailerAt);
        }

        return pos - start;
    }

    /**
     * Both arguments are ignored; this only restarts the enumeration, as reset() does.
     */
    public void reset(int resumeKey, String lastName) {
        reset();
    }

    /**
     * Writes the fragment body at dst[start] in the layout nextElement computed: the name (only
     * for a non-Unicode TRANSACTION kind, mirroring the stringLength nextElement adds to
     * parameterOffset), padding zero bytes, parameterCount bytes from buffer[offset], tail zero
     * bytes, then dataCount bytes from buffer[cursor]. Returns the number of bytes written.
     */
    @Override
    public final int fillBuffer(byte[] dst, int start) {
        int pos = start;
        String digits = "0";

        int padding = Integer.parseInt(digits) != 0 ? 1 : this.padding;

        if (this.kind == WaitNamedPipeRequest.TRANSACTION && !isUnicode()) {
            pos += writeName(this.name, dst, pos);
        }

        // zero-fill the alignment padding before the copied bytes
        while (padding > 0) {
            dst[pos] = 0;
            pos++;
            padding--;
        }
        // Skipped when the fragment carries no parameters, as on continuation fragments once every
        // parameter byte has been sent.
        if (this.parameterCount > 0) {
            byte[] source = this.buffer;
            if (Integer.parseInt("0") == 0) {
                System.arraycopy(source, this.offset, dst, pos, this.parameterCount);
            }
            pos += this.parameterCount;
        }

        // Tail bytes are written only when data follows, keeping the data at the even dataOffset
        // that encode announced.
        if (this.dataCount > 0) {
            int tail = this.tail;
            while (tail > 0) {
                dst[pos] = 0;
                pos++;
                tail--;
            }

            int dstOff = pos;
            String copyDigits = "0";
            if (Integer.parseInt(copyDigits) == 0)  {
                System.arraycopy(this.buffer, this.cursor, dst, dstOff, this.dataCount);
            }
            // Advancing cursor by dataCount lets the next fragment continue where this one
            // stopped, e.g. cursor 10 and dataCount 924 leave cursor at 934.
            this.cursor = Integer.parseInt(copyDigits) == 0 ? this.cursor + this.dataCount : this.cursor;
            pos += this.dataCount;
        }
        return pos - start;
    }

    @Override
    public boolean hasMoreElements() {
        return this.hasMore;
    }

    /**
     * Configures the next fragment and returns this. Example with maxBufferSize 1000, one setup
     * word, 10 parameter bytes, 2000 data bytes and a kind that is neither -96 nor a non-Unicode
     * TRANSACTION: the first call gives parameterOffset 66, parameterCount 10, dataOffset 76,
     * dataCount 924; the second gives parameterOffset 52, parameterCount 0, dataCount 947 at
     * displacement 924; the third gives dataOffset 52, dataCount 129 at displacement 1871 and
     * clears hasMore.
     */
    @Override
    public Object nextElement() {
        boolean first = this.firstPass;
        int gate = 14;
        int tailGate = 6;
        int readValue = 1;
        if (first) {
            String digits;
            int setupGate;
            PacketEncoder setupOwner;
            if (Integer.parseInt("0") != 0) {
                digits = "0";
                setupGate = 10;
                setupOwner = null;
            } else {
                // Cleared first so every later call takes the continuation branch.
                this.firstPass = false;
                setupOwner = this;
                digits = "0";
                setupGate = 11;
            }
            int stepValue;
            int base;
            int positionGate;
            if (setupGate != 0) {
                base = setupOwner.setupOffset;
                stepValue = this.setupCount;
                digits = "0";
                positionGate = 0;
            } else {
                positionGate = setupGate + 6;
                stepValue = 1;
                base = 1;
            }
            if (Integer.parseInt(digits) != 0) {
                positionGate += 5;
            } else {
                // parameterOffset = setupOffset + 2 * setupCount + 2, e.g. 61 + 2 + 2 = 65 with
                // one setup word.
                base += stepValue << 1;
                positionGate += 4;
            }
            if (positionGate != 0) {
                parameterOffset = base + 2;
            }
            // A non-Unicode TRANSACTION kind reserves room for the name fillBuffer writes first;
            // kind -96 instead reserves two extra bytes.
            if (kind != -96) {
                if (kind == WaitNamedPipeRequest.TRANSACTION && !isUnicode()) {
                    PacketEncoder nameOwner;
                    PacketEncoder measurer;
                    int startPosition;
                    if (Integer.parseInt("0") != 0) {
                        nameOwner = null;
                        measurer = null;
                        startPosition = 1;
                    } else {
                        startPosition = parameterOffset;
                        measurer = this;
                        nameOwner = measurer;
                    }
                    parameterOffset = startPosition + measurer.stringLength(nameOwner.name, parameterOffset);
                }
            } else if (kind == -96) {
                parameterOffset += 2;
            }
            // pad the parameterOffset up to an even offset
            padding = Integer.parseInt("0") != 0 ? 1 : parameterOffset % 2;
            // A remainder of 1 becomes padding 1, so offset 65 turns into 66.
            padding = padding == 0 ? 0 : 2 - padding;
            String numerals;
            PacketEncoder padOwner;
            int padGate;
            int positionValue;
            if (Integer.parseInt("0") != 0) {
                numerals = "0";
                padOwner = null;
                padGate = 8;
                positionValue = 1;
            } else {
                positionValue = parameterOffset;
                padGate = 3;
                numerals = "0";
                padOwner = this;
            }
            int readGate;
            if (padGate != 0) {
                parameterOffset = positionValue + padOwner.padding;
                numerals = "0";
                readGate = 0;
            } else {
                readGate = padGate + 14;
            }
            PacketEncoder bufferOwner;
            PacketEncoder reader;
            PacketEncoder totalOwner;
            if (Integer.parseInt(numerals) != 0) {
                readGate += 13;
                bufferOwner = null;
                reader = null;
                totalOwner = null;
            } else {
                readGate += 4;
                numerals = "0";
                bufferOwner = this;
                reader = bufferOwner;
                totalOwner = reader;
            }
            int readOffset;
            byte[] data;
            if (readGate != 0) {
                data = bufferOwner.buffer;
                readOffset = this.offset;
                numerals = "0";
                readGate = 0;
            } else {
                readGate += 4;
                data = null;
                readOffset = 1;
            }
            int cursorGate;
            if (Integer.parseInt(numerals) != 0) {
                cursorGate = readGate + 10;
            } else {
                // The returned length becomes totalParameterCount and also the index in buffer
                // where data is staged next.
                totalOwner.totalParameterCount = reader.writeTransParameters(data, readOffset);
                cursorGate = readGate + 9;
                numerals = "0";
                totalOwner = this;
            }
            int countGate;
            if (cursorGate != 0) {
                totalOwner.cursor = totalOwner.totalParameterCount;
                numerals = "0";
                countGate = 0;
            } else {
                countGate = cursorGate + 11;
            }
            PacketEncoder limitOwner;
            int limitValue;
            if (Integer.parseInt(numerals) != 0) {
                countGate += 15;
                limitOwner = null;
                limitValue = 1;
            } else {
                limitValue = maxBufferSize;
                countGate += 6;
                numerals = "0";
                limitOwner = this;
            }
            int room;
            if (countGate != 0) {
                // Space left in this fragment after header, name and padding; parameters take it
                // first and data gets what remains.
                room = limitValue - limitOwner.parameterOffset;
                numerals = "0";
                countGate = 0;
            } else {
                countGate += 5;
                room = 1;
            }
            int totalValue;
            PacketEncoder countOwner;
            if (Integer.parseInt(numerals) != 0) {
                countGate += 5;
                totalValue = 1;
                countOwner = null;
            } else {
                totalValue = this.totalParameterCount;
                countGate += 7;
                numerals = "0";
                countOwner = this;
            }
            if (countGate != 0) {
                // Capping by room lets a parameter block larger than one fragment continue in
                // later fragments through parameterDisplacement.
                countOwner.parameterCount = Math.min(totalValue, room);
                numerals = "0";
                countGate = 0;
            } else {
                countGate += 4;
            }
            int roomBefore;
            int countValue;
            if (Integer.parseInt(numerals) != 0) {
                countGate += 12;
                roomBefore = 1;
                countValue = 1;
            } else {
                countValue = parameterCount;
                countGate += 10;
                numerals = "0";
                roomBefore = room;
            }
            PacketEncoder alignOwner;
            if (countGate != 0) {
                numerals = "0";
                room = roomBefore - countValue;
                countGate = 0;
                alignOwner = this;
            } else {
                countGate += 13;
                alignOwner = null;
            }
            int alignGate;
            PacketEncoder countSource;
            int alignBase;
            if (Integer.parseInt(numerals) != 0) {
                alignGate = countGate + 11;
                countSource = null;
                alignBase = 1;
            } else {
                alignBase = alignOwner.parameterOffset;
                alignGate = countGate + 2;
                numerals = "0";
                countSource = this;
            }
            int tailCalcGate;
            if (alignGate != 0) {
                // Data starts right after this fragment's parameters and tail then pads it to
                // even, e.g. 66 + 10 = 76 stays, while 66 + 11 = 77 becomes 78.
                alignOwner.dataOffset = alignBase + countSource.parameterCount;
                numerals = "0";
                tailCalcGate = 0;
            } else {
                tailCalcGate = alignGate + 9;
            }
            int alignedValue;
            PacketEncoder tailOwner;
            if (Integer.parseInt(numerals) != 0) {
                tailCalcGate += 4;
                alignedValue = 1;
                tailOwner = null;
            } else {
                alignedValue = dataOffset;
                tailCalcGate += 9;
                tailOwner = this;
            }
            if (tailCalcGate != 0) {
                tailOwner.tail = alignedValue % 2;
            }
            tail = tail == 0 ? 0 : 2 - tail;
            String figures;
            PacketEncoder tailSource;
            int alignedBase;
            if (Integer.parseInt("0") != 0) {
                figures = "0";
                tailSource = null;
                alignedBase = 1;
                tailGate = 11;
            } else {
                alignedBase = dataOffset;
                figures = "0";
                tailSource = this;
            }
            int nextGate;
            if (tailGate != 0) {
                dataOffset = alignedBase + tailSource.tail;
                figures = "0";
                nextGate = 0;
            } else {
                nextGate = tailGate + 12;
            }
            int bodyGate;
            PacketEncoder bodyOwner;
            PacketEncoder bodyReader;
            PacketEncoder dataOwner;
            if (Integer.parseInt(figures) != 0) {
                bodyGate = nextGate + 14;
                bodyOwner = null;
                bodyReader = null;
                dataOwner = null;
            } else {
                bodyGate = nextGate + 8;
                figures = "0";
                bodyOwner = this;
                bodyReader = bodyOwner;
                dataOwner = bodyReader;
            }
            byte[] body;
            if (bodyGate != 0) {
                body = bodyOwner.buffer;
                readValue = cursor;
                figures = "0";
            } else {
                body = null;
            }
            if (Integer.parseInt(figures) == 0) {
                // Data is serialized at buffer[cursor]; its length becomes totalDataCount, and
                // dataCount is capped by the room left after the parameters.
                dataOwner.totalDataCount = bodyReader.writeTransData(body, readValue);
                dataOwner = this;
            }
            dataOwner.dataCount = Math.min(dataOwner.totalDataCount, room);
        } else {
            // Continuation fragments switch kind: -96 becomes -95 and any other kind becomes 38,
            // which makes encode write the shorter header.
            kind = kind != -96 ? (byte) 38 : (byte) -95;
            int totalValue;
            if (Integer.parseInt("0") != 0) {
                totalValue = 1;
            } else {
                // Continuation parameters start at offset 51, padded to 52 only while parameters
                // remain, judged by the displacement before it is advanced below.
                parameterOffset = 51;
                totalValue = this.totalParameterCount;
            }
            if (totalValue - parameterDisplacement > 0) {
                padding = Integer.parseInt("0") != 0 ? 1 : parameterOffset % 2;
                padding = padding == 0 ? 0 : 2 - padding;
                parameterOffset += padding;
            } else {
                padding = 0;
            }
            int lengthGate;
            int paddingValue;
            int countValue;
            String digits;
            if (Integer.parseInt("0") != 0) {
                digits = "0";
                lengthGate = 9;
                paddingValue = 1;
                countValue = 1;
            } else {
                paddingValue = parameterDisplacement;
                countValue = parameterCount;
                digits = "0";
                lengthGate = 11;
            }
            int roomGate;
            if (lengthGate != 0) {
                // parameterCount still holds the previous fragment's count here, so this moves the
                // displacement past the parameters already sent.
                parameterDisplacement = paddingValue + countValue;
                digits = "0";
                roomGate = 0;
            } else {
                roomGate = lengthGate + 6;
            }
            int room;
            int used;
            if (Integer.parseInt(digits) != 0) {
                roomGate += 10;
                room = 1;
                used = 1;
            } else {
                room = maxBufferSize;
                used = parameterOffset;
                roomGate += 5;
                digits = "0";
            }
            if (roomGate != 0) {
                // remaining works out to maxBufferSize - parameterOffset - padding, e.g. 1000 - 52
                // - 1 = 947.
                room -= used;
                used = padding;
                digits = "0";
                roomGate = 0;
            } else {
                roomGate += 15;
            }
            PacketEncoder countOwner;
            int remaining;
            if (Integer.parseInt(digits) != 0) {
                roomGate += 13;
                countOwner = null;
                remaining = 1;
            } else {
                roomGate += 6;
                digits = "0";
                remaining = room - used;
                countOwner = this;
            }
            PacketEncoder lengthOwner;
            int left;
            if (roomGate != 0) {
                left = countOwner.totalParameterCount;
                digits = "0";
                lengthOwner = this;
                roomGate = 0;
            } else {
                roomGate += 4;
                lengthOwner = null;
                left = 1;
            }
            int countGate;
            int roomValue;
            if (Integer.parseInt(digits) != 0) {
                countGate = roomGate + 10;
                roomValue = 1;
            } else {
                // Parameters not yet sent; capped by remaining they form this fragment's
                // parameterCount, and spare is what is left for data.
                left -= lengthOwner.parameterDisplacement;
                countGate = roomGate + 8;
                digits = "0";
                roomValue = remaining;
            }
            int spareGate;
            int spare;
            if (countGate != 0) {
                countOwner.parameterCount = Math.min(left, roomValue);
                digits = "0";
                spare = remaining;
                spareGate = 0;
            } else {
                spareGate = countGate + 8;
                spare = 1;
            }
            int alignGate;
            if (Integer.parseInt(digits) != 0) {
                alignGate = spareGate + 11;
            } else {
                spare -= parameterCount;
                alignGate = spareGate + 11;
                digits = "0";
            }
            PacketEncoder alignOwner;
            PacketEncoder positionOwner;
            if (alignGate != 0) {
                digits = "0";
                alignOwner = this;
                alignGate = 0;
                positionOwner = alignOwner;
            } else {
                alignGate += 7;
                spare = remaining;
                positionOwner = null;
                alignOwner = null;
            }
            int alignBase;
            int countAdd;
            if (Integer.parseInt(digits) != 0) {
                alignGate += 15;
                alignBase = 1;
                countAdd = 1;
            } else {
                alignBase = positionOwner.parameterOffset;
                countAdd = parameterCount;
                alignGate += 14;
                digits = "0";
            }
            if (alignGate != 0) {
                // dataOffset follows the parameters and is aligned to even as on the first pass;
                // the tail is then taken out of the data room.
                alignOwner.dataOffset = alignBase + countAdd;
                digits = "0";
                alignOwner = this;
            }
            int alignedValue;
            int divisor;
            if (Integer.parseInt(digits) != 0) {
                alignedValue = 1;
                divisor = 1;
            } else {
                alignedValue = alignOwner.dataOffset;
                divisor = 2;
            }
            alignOwner.tail = alignedValue % divisor;
            tail = tail == 0 ? 0 : 2 - tail;
            String numerals;
            PacketEncoder tailSource;
            int alignedBase;
            if (Integer.parseInt("0") != 0) {
                numerals = "0";
                tailSource = null;
                alignedBase = 1;
            } else {
                alignedBase = dataOffset;
                numerals = "0";
                gate = 10;
                tailSource = this;
            }
            int extraGate;
            if (gate != 0) {
                dataOffset = alignedBase + tailSource.tail;
                numerals = "0";
                extraGate = 0;
            } else {
                extraGate = gate + 6;
            }
            int sumGate;
            int extraValue;
            PacketEncoder extraOwner;
            if (Integer.parseInt(numerals) != 0) {
                sumGate = extraGate + 8;
                extraValue = 1;
                extraOwner = null;
            } else {
                extraValue = dataDisplacement;
                sumGate = extraGate + 2;
                numerals = "0";
                extraOwner = this;
            }
            int storeGate;
            if (sumGate != 0) {
                extraValue += dataCount;
                numerals = "0";
                storeGate = 0;
            } else {
                storeGate = sumGate + 11;
            }
            int dataGate;
            PacketEncoder tailOwner;
            if (Integer.parseInt(numerals) != 0) {
                dataGate = storeGate + 9;
                tailOwner = null;
                spare = 1;
            } else {
                // dataDisplacement advances by the previous fragment's dataCount before dataCount
                // is recomputed, so these steps must stay in this order.
                extraOwner.dataDisplacement = extraValue;
                dataGate = storeGate + 11;
                numerals = "0";
                tailOwner = this;
            }
            int dataRoom;
            if (dataGate != 0) {
                dataRoom = spare - tailOwner.tail;
                numerals = "0";
            } else {
                dataRoom = 1;
            }
            PacketEncoder dataOwner;
            if (Integer.parseInt(numerals) != 0) {
                dataOwner = null;
            } else {
                readValue = totalDataCount;
                dataOwner = this;
            }
            // dataCount is the unsent data capped by the room left after parameters and tail, e.g.
            // min(2000 - 1871, 949 - 1) = 129.
            dataOwner.dataCount = Math.min(readValue - dataDisplacement, dataRoom);
        }
        // With zero parameters and zero data both tests hold on the first call, so a single
        // fragment is produced.
        if (parameterDisplacement + parameterCount >= this.totalParameterCount && dataDisplacement + dataCount >= totalDataCount) {
            hasMore = false;
        }
        return this;
    }

    /**
     * Restarts the enumeration: after the base reset, hasMore and firstPass are true, so the next
     * nextElement takes the first-pass path and serializes the payload again.
     */
    @Override
    public final void reset() {
        super.reset();
        PacketEncoder target = null;
        boolean enabled = false;
        if (Integer.parseInt("0") == 0) {
            enabled = true;
            target = this;
        }
        target.hasMore = enabled;
        target.firstPass = enabled;
    }

    /**
     * Serializes the transaction data into bytes from start and returns its length, which
     * nextElement stores as totalDataCount.
     */
    public abstract int writeTransData(byte[] bytes, int start);

    /**
     * Serializes the parameters into bytes from start and returns its length, which nextElement
     * stores as totalParameterCount and uses as the data cursor.
     */
    public abstract int writeTransParameters(byte[] bytes, int start);

    /**
     * Builds a labelled dump of the base description, counts, offsets, limits, flags in hex and
     * both padding values; returns null if building a label throws AppRuntimeException.
     */
    @Override
    public String toString() {
        String empty = "";
        StringBuilder result = new StringBuilder();
        try {
            String lead = "";
            StringBuilder details = new StringBuilder();
            details.append(super.toString());
            details.append(StringDecoder.indexOf(lead, 1443));
            details.append(this.totalParameterCount);
            details.append(StringUtils.concat(47, empty));
            details.append(this.totalDataCount);
            details.append(StringDecoder.indexOf(empty, 6));
            details.append(this.maxParameterCount);
            details.append(StringDecoder.indexOf(empty, 65));
            details.append(this.maxDataCount);
            details.append(StringDecoder.indexOf(empty, 24));
            details.append((int) this.maxSetupCount);
            details.append(StringUtils.concat(95, empty));
            details.append(ByteUtils.toHex(this.transactionFlags, 2));
            details.append(StringUtils.concat(4, empty));
            details.append(this.timeout);
            details.append(StringUtils.concat(103, empty));
            details.append(this.parameterCount);
            details.append(StringDecoder.indexOf(empty, 93));
            details.append(this.parameterOffset);
            details.append(StringDecoder.indexOf(empty, 85));
            details.append(this.parameterDisplacement);
            details.append(StringUtils.concat(34, empty));
            details.append(this.dataCount);
            details.append(StringUtils.concat(-72, empty));
            details.append(this.dataOffset);
            details.append(StringDecoder.indexOf(empty, 74));
            details.append(this.dataDisplacement);
            details.append(StringUtils.concat(130, empty));
            details.append(this.setupCount);
            details.append(StringDecoder.indexOf(empty, 77));
            details.append(this.padding);
            details.append(StringUtils.concat(6, empty));
            details.append(this.tail);
            result.append(details.toString());
            return result.toString();
        } catch (AppRuntimeException ex) {
            return null;
        }
    }

    /**
     * Fragments carry no trailer; being final, subclasses cannot add one.
     */
    @Override
    public final int writeFooter(byte[] dst, int i) {
        return 0;
    }


    /**
     * Writes the setup words that encode places after the setup-count byte for kinds other than
     * 38, returning how many bytes it wrote.
     */
    public abstract int writeSetup(byte[] dst, int i);

    /**
     * Returning 0 means nothing is inserted ahead of the header words encode writes.
     */
    @Override
    public final int writeHeaderPadding(byte[] dst, int i) {
        return 0;
    }

}
