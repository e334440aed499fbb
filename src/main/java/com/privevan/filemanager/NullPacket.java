package com.privevan.filemanager;

public class NullPacket	extends BaseByteCodec {

	@Override
	public final int fillBuffer(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(StringUtils.concat(3, ""));
			sb.append(super.toString());
			sb.append("");
		} catch (StringConversionException sfe) {
			return null;
		}
		return sb.toString();
	}

	@Override
	public final int writeHeaderPadding(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public final int encode(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public final int writeFooter(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}
}
