/*
 * Holds the DCE/RPC fault statuses a server can return, plus two parallel arrays pairing each
 * status with a readable message; SamrServerHandle compares the code of a caught CodedIOException
 * against these constants.
 */
package com.privevan.filemanager;

/** DCE/RPC fault codes (sorted ascending) and their messages, index for index. */
public interface RpcFaultCodes {

    int FAULT_OTHER = 0x00000001;
    int FAULT_ACCESS_DENIED = 0x00000005;
    int FAULT_CANT_PERFORM = 0x000006D8;
    int FAULT_NDR = 0x000006F7;
    int FAULT_INVALID_TAG = 0x1C000006;
    int FAULT_CONTEXT_MISMATCH = 0x1C00001A;
    /**
     * SamrServerHandle treats only this code as a reason to retry its open call with the fallback
     * request.
     */
    int FAULT_OP_RNG_ERROR = 0x1C010002;
    int FAULT_UNK_IF = 0x1C010003;
    int FAULT_PROTO_ERROR = 0x1C01000B;

    /**
     * A new code goes into CODES at its ascending position, and its message into MESSAGES at that
     * same index.
     */
    int[] CODES = {
            FAULT_OTHER,
            FAULT_ACCESS_DENIED,
            FAULT_CANT_PERFORM,
            FAULT_NDR,
            FAULT_INVALID_TAG,
            FAULT_CONTEXT_MISMATCH,
            FAULT_OP_RNG_ERROR,
            FAULT_UNK_IF,
            FAULT_PROTO_ERROR
    };

    String[] MESSAGES = {
            "DCERPC fault: other",
            "DCERPC fault: access denied",
            "DCERPC fault: cannot perform",
            "DCERPC fault: bad stub data",
            "DCERPC fault: invalid tag",
            "DCERPC fault: context mismatch",
            "DCERPC fault: operation number out of range",
            "DCERPC fault: unknown interface",
            "DCERPC fault: protocol error"
    };
}
