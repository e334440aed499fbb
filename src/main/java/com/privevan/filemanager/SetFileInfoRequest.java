package com.privevan.filemanager;

public class SetFileInfoRequest extends PacketEncoder {

  private int index;

  private int flagBits;

  private long offset2;

  private long length;

  public SetFileInfoRequest(int index, int flagBits, long offset, long length) {
    this.index = index;
    this.flagBits = flagBits;
    this.offset2 = offset;
    this.length = length;
    packetType = 50;
    subCommand = 8;
    maxParameterCount = 6;
    maxDataCount = 0;
    maxSetupCount = 0;
  }

  @Override
  public final int writeTransData(byte[] dst, int start) {
    int pos = start;

    writeLong(offset2, dst, pos);
    pos += 8;

    writeInt(0L, dst, pos);
    pos += 8;

    writeLong(length, dst, pos);
    pos += 8;

    writeInt(0L, dst, pos);
    pos += 8;

    writeShort(flagBits | 128, dst, pos);
    pos += 2;

    writeInt(0L, dst, pos);
    pos += 6;

    return pos - start;

  }

  @Override
  public final int writeTransParameters(byte[] data, int start) {
    int pos = start;

    writeShort(index, data, pos);
    pos += 2;

    writeShort(257L, data, pos);
    pos += 2;

    writeShort(0L, data, pos);
    pos += 2;

    return pos - start;
    
  }

  @Override
  public String toString() {
    try {
      return new String(StringUtils.concat(1037, "") + "" 
          + super.toString() + "" + StringUtils.concat(9, "")
          + index + "");
    } catch (EncodingStateException ex) {
      return null;
    }

  }

  @Override
  public final int writeSetup(byte[] br, int len) {
    int next = len + 1;
    try {
      br[len] = subCommand;
      br[next] = 0;

      return 2;
    } catch (EncodingStateException ex) {
      return 0;
    }
  }

}
