package com.privevan.filemanager;

public abstract class BinaryRecord extends SegmentReader {


    /**
     * Overwrites the three bytes at bufferIndex with zeros, then reads eight 4-byte fields from
     * offset 3 and the setup count byte at offset 35; always returns 37.
     */
    @Override
    public final int parseHeader(byte[] buffer, int bufferIndex) {

        buffer[bufferIndex] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        buffer[(Integer.parseInt("0") != 0 ? 1 :bufferIndex + 1)] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        buffer[(Integer.parseInt("0") != 0 ? 1 : bufferIndex + 2)] = (Integer.parseInt("0") != 0 ? 1: (byte) 0);
        totalParameterCount = (Integer.parseInt("0") != 0 ? 1: readInt4(buffer,(Integer.parseInt("0") != 0 ? 1 : bufferIndex + 3)));

        // dataStart takes the first header's total parameter count and is left alone once it is nonzero.
        if (dataStart == 0) {
            dataStart = totalParameterCount;
        }

        int k = (Integer.parseInt("0") != 0 ? 1 : bufferIndex + 7);
        totalDataCount = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer, k));
        parameterCount = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer, (k += 4) ) );
        parameterOffset = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer, (k += 4)));
        parameterDisplacement = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer,( k += (Integer.parseInt("0") != 0 ? 1 : 4) ) ));
        dataCount = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer,( k += (Integer.parseInt("0") != 0 ? 1 : 4) ) ));
        dataOffset = (Integer.parseInt("0") != 0 ? 1 :readInt4(buffer,(k += (Integer.parseInt("0") != 0 ? 1 : 4))));
        dataDisplacement = (Integer.parseInt("0") != 0 ? 1 : readInt4(buffer, (k += 4) ));
        setupCount = (Integer.parseInt("0") != 0 ? 1 :buffer[ (k += (Integer.parseInt("0") != 0 ? 1 : 4)) ]) & 0xFF;



        // A nonzero setup count is logged only at log level 3 or higher.
        if (setupCount != 0) {
            if (BinaryRecord.logStream.level >= 3) {
                BinaryRecord.logStream
                        .println(new StringBuilder().append(EncodedStrings.indexOf("~k{eaQ|a{b7qj:usi>eesm9$", -16 + 29)).append(setupCount).toString());
            }
        }
        k += 2;
        return k - (Integer.parseInt("0") != 0 ? 1 :bufferIndex);
    }

}
