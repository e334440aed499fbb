/*
 * Builds a transaction request that sets creation time, last-write time and attributes for an open
 * file id. The constructor fixes packet type, subcommand and maximum counts. writeSetup,
 * writeTransParameters and writeTransData each write their own section into a caller's buffer at a
 * given offset and return the number of bytes used.
 */
package com.privevan.filemanager;

public class SetFileInfoRequest extends PacketEncoder {

  private int fid;

  private int attributes;

  private long createTime;

  private long lastWriteTime;

  public SetFileInfoRequest(int fid, int attributes, long createTime, long lastWriteTime) {
    this.fid = fid;
    this.attributes = attributes;
    this.createTime = createTime;
    this.lastWriteTime = lastWriteTime;
    packetType = 50;
    subCommand = 8;
    maxParameterCount = 6;
    maxDataCount = 0;
    maxSetupCount = 0;
  }

  @Override
  public final int writeTransData(byte[] dst, int start) {
    // The data block is 40 bytes: create time 8, zero 8, last-write time 8, zero 8, attributes 2,
    // zero 6.
    int pos = start;

    writeLong(createTime, dst, pos);
    pos += 8;

    writeInt(0L, dst, pos);
    pos += 8;

    writeLong(lastWriteTime, dst, pos);
    pos += 8;

    writeInt(0L, dst, pos);
    pos += 8;

    // ATTR_NORMAL is ORed into whatever attributes the caller passed.
    writeShort(attributes | FileEntry.ATTR_NORMAL, dst, pos);
    pos += 2;

    writeInt(0L, dst, pos);
    pos += 6;

    return pos - start;

  }

  @Override
  public final int writeTransParameters(byte[] data, int start) {
    // Six bytes, matching maxParameterCount: fid, the fixed value 257, then a zero word.
    int pos = start;

    writeShort(fid, data, pos);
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
          + fid + "");
    } catch (EncodingStateException ex) {
      return null;
    }

  }

  @Override
  public final int writeSetup(byte[] dst, int index) {
    // Setup is the subcommand byte followed by a zero byte, hence the return of 2.
    int next = index + 1;
    try {
      dst[index] = subCommand;
      dst[next] = 0;

      return 2;
    } catch (EncodingStateException ex) {
      return 0;
    }
  }

}
