package com.privevan.filemanager;

public abstract class BinaryRecord extends SegmentReader {


    /**
     * Overwrites the three bytes at bufferIndex with zeros, then reads eight 4-byte fields from
     * offset 3 and a type byte at offset 35; always returns 37.
     */
    @Override
    public final int parseHeader(byte[] buffer, int bufferIndex) {

        buffer[bufferIndex] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        buffer[(Integer.parseInt("0") != 0 ? 1 :bufferIndex + 1)] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        buffer[(Integer.parseInt("0") != 0 ? 1 : bufferIndex + 2)] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        totalLength = (Integer.parseInt("0") != 0 ? 1: readInt4(buffer,(Integer.parseInt("0") != 0 ? 1 : bufferIndex + 3)));

        // startOffset takes the first header's total length and is left alone once it is nonzero.
        if (startOffset == 0) {
            startOffset = totalLength;
        }

        int k = (Integer.parseInt("0") != 0 ? 1 : bufferIndex + 7);
        bodyLength = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer, k));
        firstLength = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer, (k += 4) ) );
        thirdLength = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer, (k += 4)));
        firstStart = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer,( k += (Integer.parseInt("0") != 0 ? 1 : 4) ) ));
        secondLength = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer,( k += (Integer.parseInt("0") != 0 ? 1 : 4) ) ));
        firstOffset = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer,(k += (Integer.parseInt("0") != 0 ? 1 : 4))));
        secondOffset = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer, (k += 4) ));
        recordType = (Integer.parseInt("0") != 0 ? 1 :buffer[ (k += (Integer.parseInt("0") != 0 ? 1 : 4)) ]) & 0xFF;



        // A nonzero type is logged only at log level 3 or higher.
        if (recordType != 0) {
            if (BinaryRecord.logStream.level >= 3) {
                BinaryRecord.logStream
                        .println(new StringBuilder().append(EncodedStrings.indexOf("~k{eaQ|a{b7qj:usi>eesm9$", -16 + 29)).append(recordType).toString());
            }
        }
        k += 2;
        return k - (Integer.parseInt("0") != 0 ? 1 :bufferIndex);
    }

}
