/*
 * Parses a named-pipe peek reply whose parameter block holds three two-byte values and whose data
 * block is taken as empty.
 */
package com.privevan.filemanager;

public class PeekNamedPipeResponse extends SegmentReader {
	private UrlStreamConnection pipe;

	public int available, pipeState;
	private int messageLength;

	public PeekNamedPipeResponse(UrlStreamConnection pipe){
		super();
		this.pipe = pipe;
	}

	@Override
	public final int readTransParameters(byte [] buffer, int offset, int length) {

		// The three values come from consecutive two-byte slots, so for offset 10 they are read at
		// bytes 10, 12 and 14, and 6 bytes are reported consumed.
		available = readShort(buffer, offset);
		offset += 2;
		messageLength = readShort(buffer, offset);
		offset += 2;
		pipeState = readShort(buffer, offset);

		return 6;
	}

	@Override
	public final int readTransData(byte [] buffer, int offset, int length) {
		return 0;
	}

	@Override
	public String toString(){
		try {
			return new String(TextDecoder.indexOf("", 114) + super.toString() + "");
		} catch (DescriptionException e) {
			return null;
		}
	}
}
