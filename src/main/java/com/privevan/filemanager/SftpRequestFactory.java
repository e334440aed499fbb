/*
 * Builds an SFTP extended request holding a name string and a path, and parses an EXTENDED_REPLY
 * into numeric fields. ExtendedReply checks packet type and status first. It then reads every
 * field in a fixed order from the same Response, so moving one read shifts all later values.
 * toString and the size helpers use only the fields already parsed.
 */
package com.privevan.filemanager;

import java.math.BigInteger;

import net.schmizz.sshj.common.Buffer;
import net.schmizz.sshj.sftp.PacketType;
import net.schmizz.sshj.sftp.Request;
import net.schmizz.sshj.sftp.Response;
import net.schmizz.sshj.sftp.SFTPClient;
import net.schmizz.sshj.sftp.SFTPException;

public class SftpRequestFactory {
  /**
   * The path is encoded with the charset the subsystem reports for the remote side, while the
   * request name comes from StringUtils.
   */
  public static final Request newPathRequest(SFTPClient sftp, String path) {
    // Create an extended request
    return sftp.getSFTPEngine()
        .newRequest(PacketType.EXTENDED)
        .putString(StringUtils.concat(70, ""))
        .putString(path, sftp.getSFTPEngine().getSubsystem().getRemoteCharset());
  }

  /**
   * All fields are final and set once in the constructor; after parsing, the read position of the
   * stored response lies past the last field.
   */
  public static class ExtendedReply {
    public final String path;
    
    public final Response response;

    public final int count;

    public final int blockSize;

    public final long bytesRead;

    public final long bytesWritten;

    public final long maxChunk;

    public final long inodeNumber;

    public final long freeSpace;

    public final long totalSpace;

    final private long unsignedValue;

    public final int version;

    public final int flags;
    
    public ExtendedReply(String path, Response rep)
        throws SFTPException, Buffer.BufferException {

      rep.ensurePacketTypeIs(PacketType.EXTENDED_REPLY);
      Response.StatusCode status = rep.readStatusCode();
      // Any status other than OK ends construction with an SFTPException that names the status, so
      // no half-filled reply is returned.
      if (!status.equals(Response.StatusCode.OK)) {
        throw new SFTPException(StringDecoder.indexOf("", 83) + status);
      }

      this.path = path;
      this.response = rep;
      // The (int) casts on count, blockSize, version and flags keep only the low 32 bits of each
      // value read.
      this.count = (int) response.readUInt32();
      this.blockSize = (int) response.readUInt64();
      this.bytesRead = response.readUInt64();
      this.bytesWritten = response.readUInt64();
      this.maxChunk = response.readUInt64();
      this.inodeNumber = response.readUInt64();
      this.freeSpace = response.readUInt64();
      this.totalSpace = response.readUInt64();
      // This value is read as two 32-bit words instead of one 64-bit read.
      this.unsignedValue = readUnsigned64(response);
      this.version = (int) response.readUInt64();
      this.flags = (int) response.readUInt64();
    }

    // Combines two 32-bit words (high first) into one 64-bit value
    private final long readUnsigned64(Buffer buffer) 
        throws Buffer.BufferException {

      long high = buffer.readUInt32();

      high = (high << 32);
      
      final long low = buffer.readUInt32();
    
      // Example: high word 1 and low word 5 give (1 << 32) + 5 = 4294967301; a high word of
      // 0x80000000 or more makes the result negative.
      return high + (low & 0xFFFFFFFFL);
    }

    public long getUnsignedValue() {
      return unsignedValue;
    }
    
    public BigInteger toBigInteger() {
      try {
        // BigInteger.valueOf takes the signed long, so a value with its top bit set gives a
        // negative BigInteger.
        return BigInteger.valueOf(unsignedValue);
      } catch (ExtendedReplyException ex) {
        return null;
      }
    }

    @Override
    public String toString() {
      // Each label comes from a StringUtils or StringDecoder lookup; a comma follows every value
      // except flags, which ends the string.
      StringBuilder sb = new StringBuilder();

      sb.append(StringDecoder.indexOf("", 50));
      sb.append(path);
      sb.append(StringUtils.concat(4, ""));
      sb.append(StringUtils.concat(69, ""));
      sb.append(count);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 1995));
      sb.append(blockSize);
      sb.append(',');

      sb.append(StringUtils.concat(76, ""));
      sb.append(bytesRead);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 136));
      sb.append(bytesWritten);
      sb.append(',');

      sb.append(StringUtils.concat(675, ""));
      sb.append(maxChunk);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 20));
      sb.append(inodeNumber);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", -91));
      sb.append(freeSpace);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 4));
      sb.append(totalSpace);
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 3213));
      sb.append(toBigInteger());
      sb.append(',');

      sb.append(StringDecoder.indexOf("", 3));
      sb.append(version);
      sb.append(',');

      sb.append(StringUtils.concat(3087, ""));

      return sb.append(flags).toString();
    }


    public long getTotalWriteSize() {
      try {
        // Computed in long arithmetic: maxChunk 32768 and count 4 give 131072; a product beyond
        // the long range wraps.
        return maxChunk * count;
      } catch (ExtendedReplyException ex) {
        return 0;
      }
    }
    
    public long getTotalReadSize() {
      try {
        // Works the same way with bytesRead: 100 bytes and count 3 give 300.
        return bytesRead * count;
      } catch (ExtendedReplyException ex) {
        return 0;
      }
    }

  }

}
