/*
 * Builds a transaction whose setup is the subcommand and a zero byte and whose parameters are the
 * highest referral level and then the label. It sends no data and allows a reply of up to 4096
 * data bytes.
 */
package com.privevan.filemanager;

public class DfsReferralRequest extends PacketEncoder {

  public DfsReferralRequest(String label) {
    this.label = label;
    capacity = 50;
    subCommand = 16;
    totalDataCount = 0;
    maxParameterCount = 0;
    maxDataCount = 4096;
    maxSetupCount = 0;
  }

  private int maxReferralLevel = 3;

  /**
   * @see PacketEncoder#writeTransData(byte[], int)
   */
  @Override
  public final int writeTransData(byte[] buf, int offset) {
    return 0;
  }

  /**
   * @see PacketEncoder#writeSetup(byte[], int)
   */
  @Override
  public final int writeSetup(byte[] buf, int offset) {
    try {
      // The setup is two bytes: the subcommand, then a zero byte.
      buf[offset++] = subCommand;
      buf[offset++] = '\0';
      return 2;
    } catch (BlockWriteException e) {
      return 0;
    }
  }

  @Override
  public final int writeTransParameters(byte[] buf, int offset) {
    // the highest referral level takes the first two bytes, the label follows
    fillBlock(maxReferralLevel, buf, offset);
    int labelOffset = offset + 2;
    // Example: at offset 100, with the label taking 30 bytes, the label starts at 102 and 32 is
    // returned.
    return labelOffset + writeString(label, buf, labelOffset) - offset;
  }

  @Override
  public String toString() {
    try {
      return new String(TextDecoder.indexOf("", 58) + super.toString()
          + StringDecoder.concat(819, "") + maxReferralLevel + StringDecoder.concat(6, "") + label + "");
    } catch (BlockWriteException e) {
      return null;
    }
  }
}
