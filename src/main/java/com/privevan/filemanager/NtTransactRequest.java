/*
 * Encodes the fixed parameter block of a transaction request in one of two layouts, chosen by
 * kind. When kind is -95 the block starts with a zero byte, adds parameter and data displacements
 * after their offsets and ends with a zero byte. Otherwise it starts with maxSetupCount, adds the
 * maximum parameter and data counts, and ends with setupCount, a 16-bit functionCode and whatever
 * the subclass's writeSetup writes. Parameter and data offsets are written as zero whenever their
 * count is zero.
 */
package com.privevan.filemanager;

public abstract class NtTransactRequest extends PacketEncoder {

    /**
     * Written as a 16-bit value only in the layout used when kind is not -95.
     */
    public int functionCode;

    public NtTransactRequest() {
        this.setupOffset = 69;
        this.secondaryParameterOffset = 51;
    }

    /**
     * When kind is not -95: byte 0 is maxSetupCount, bytes 1 and 2 are zero, 32-bit fields follow
     * at 3, 7, 11, 15, 19, 23, 27 and 31, setupCount is at 35 and functionCode at 36, so it
     * returns 38 plus writeSetup's length. When kind is -95 it returns 36.
     */
    @Override
    public final int encode(byte[] dst, int offset) {
        int pos;
        if (this.kind != -95) {
            pos = offset + 1;
            dst[offset] = this.maxSetupCount;
        } else {
            pos = offset + 1;
            dst[offset] = 0;
        }
        int cursor = pos + 1;
        dst[pos] = 0;
        String flag = "0";
        int stage;
        // Integer.parseInt("0") is zero, so each such test here takes the branch that writes the
        // field.
        if (Integer.parseInt("0") != 0) {
            stage = 5;
        } else {
            dst[cursor] = 0;
            stage = 11;
            cursor++;
            flag = "5";
        }
        long code = 0L;
        long totalParameterCount;
        if (stage != 0) {
            totalParameterCount = this.totalParameterCount;
            flag = "0";
            stage = 0;
        } else {
            stage += 14;
            totalParameterCount = 0L;
        }
        int parseInt = Integer.parseInt(flag);
        int codeStage = 9;
        if (parseInt != 0) {
            stage += 15;
        } else {
            putInt32(totalParameterCount, dst, cursor);
            stage += 9;
            flag = "5";
        }
        int next = 1;
        int totalCount;
        if (stage != 0) {
            cursor += 4;
            totalCount = this.totalDataCount;
            flag = "0";
        } else {
            totalCount = 1;
        }
        if (Integer.parseInt(flag) == 0) {
            putInt32(totalCount, dst, cursor);
        }
        int out = cursor + 4;
        // The maximum parameter and data counts appear only in the layout used when kind is not
        // -95.
        if (this.kind != -95) {
            int maxCount = this.maxParameterCount;
            int maxStage;
            if (Integer.parseInt("0") != 0) {
                maxStage = 9;
            } else {
                putInt32(maxCount, dst, out);
                maxStage = 4;
            }
            int maxLength;
            if (maxStage != 0) {
                out += 4;
                maxLength = this.maxDataCount;
            } else {
                maxLength = 1;
            }
            putInt32(maxLength, dst, out);
            out += 4;
        }
        int parameterCount = this.parameterCount;
        if (Integer.parseInt("0") == 0) {
            putInt32(parameterCount, dst, out);
        }
        int positionAt = out + 4;
        // parameterOffset is written as zero when there are no parameters; dataOffset follows the
        // same rule below.
        putInt32(this.parameterCount == 0 ? 0 : this.parameterOffset, dst, positionAt);
        int paddingAt = positionAt + 4;
        if (this.kind == -95) {
            putInt32(this.parameterDisplacement, dst, paddingAt);
            paddingAt += 4;
        }
        int alignedCount = this.dataCount;
        if (Integer.parseInt("0") == 0) {
            putInt32(alignedCount, dst, paddingAt);
        }
        int alignedAt = paddingAt + 4;
        putInt32(this.dataCount == 0 ? 0 : this.dataOffset, dst, alignedAt);
        int tailAt = alignedAt + 4;
        int end;
        if (this.kind == -95) {
            int dataDisplacement = this.dataDisplacement;
            if (Integer.parseInt("0") == 0) {
                putInt32(dataDisplacement, dst, tailAt);
            }
            int last = tailAt + 4;
            end = last + 1;
            dst[last] = 0;
        } else {
            int last = tailAt + 1;
            dst[tailAt] = (byte) this.setupCount;
            String codeFlag = "0";
            if (Integer.parseInt("0") != 0) {
                codeStage = 7;
            } else {
                code = this.functionCode;
                codeFlag = "5";
            }
            if (codeStage != 0) {
                putInt16(code, dst, last);
                codeFlag = "0";
            }
            NtTransactRequest writer;
            if (Integer.parseInt(codeFlag) != 0) {
                writer = null;
            } else {
                next = last + 2;
                writer = this;
                last = next;
            }
            // writeSetup starts right after functionCode, and its returned length is added to the
            // total.
            end = next + writer.writeSetup(dst, last);
        }
        return end - offset;
    }
}
