package com.privevan.filemanager;

public class PeekNamedPipeResponse extends SegmentReader {
	private UrlStreamConnection source;

	public int firstValue, thirdValue;
	private int secondValue;

	public PeekNamedPipeResponse(UrlStreamConnection source){
		super();
		this.source = source;
	}

	@Override
	public final int readTransParameters(byte [] buffer, int offset, int length) {

		firstValue = readShort(buffer, offset);
		offset += 2;
		secondValue = readShort(buffer, offset);
		offset += 2;
		thirdValue = readShort(buffer, offset);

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
