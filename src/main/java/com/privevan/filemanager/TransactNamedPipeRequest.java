/*
 * Builds a transaction request that sends a caller's byte range to the named pipe identified by
 * fid. The setup words carry the subcommand and the fid, no parameters are sent, and the data is
 * the source range copied unchanged.
 */
package com.privevan.filemanager;

public class TransactNamedPipeRequest	extends PacketEncoder {

	private int fid;
	private byte[] source;
	private int sourceOffset;
	private int copyLength;
	public TransactNamedPipeRequest(int fid, byte[] source, int sourceOffset, int copyLength) {
		this.fid = fid;
		this.source = source;
		this.sourceOffset = sourceOffset;
		this.copyLength = copyLength;
		this.headerId = WaitNamedPipeRequest.TRANSACTION;
		this.subCommand = 0x26;
		this.maxParameterCount = 0;
		this.maxDataCount = 65535;
		this.maxSetupCount = 0;
		this.setupCount = 2;
		this.name = StringDecoder.indexOf("", 194);
	}

	@Override
	public final int writeTransData(byte[] buffer, int offset) {
		int length = 0;
		try	{
			length = buffer.length;
			length -= offset;
			// Data is copied only when all copyLength bytes fit. With a 100-byte buffer, an offset
			// of 90 and a copyLength of 20, only 10 bytes remain, so nothing is written and 0 is
			// returned.
			if (length < copyLength)	{
				if (LoggingPrintStream.level >= 3)	{
					log.println(StringDecoder.indexOf("", 3));
				}
				return 0;
			}
			System.arraycopy(source, sourceOffset, buffer, offset, copyLength);
			length = 0;
			length += copyLength;
		} catch (TransactNamedPipeRequestException ie) {
			length = 0;
		}
		return length;
	}

	@Override
	public final int writeSetup(byte[] buffer, int offset) {
		int i = offset;
		buffer[i++] = subCommand;
		int pos;
		int flow;
		// Integer.parseInt("0") is 0, so the else branch always runs. The byte after the
		// subcommand is zeroed and fid goes at offset + 2, which gives four setup bytes.
		if (Integer.parseInt("0") != 0)	{
			pos = i;
			flow = 4;
		}
		else	{
			pos = i + 1;
			buffer[i] = 0;
			flow = 8;
		}
		writeShort(flow != 0 ? fid : 0L, buffer, pos);
		return 4;
	}

	@Override
	public final int writeTransParameters(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(StringDecoder.indexOf("", 1517));
			sb.append(super.toString());
			sb.append(StringUtils.concat(6, ""));
			sb.append(fid);
			sb.append("");
		} catch (TransactNamedPipeRequestException ie) {
			return null;
		}
		return sb.toString();
	}
}
