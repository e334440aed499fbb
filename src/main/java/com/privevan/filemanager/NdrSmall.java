/*
 * Carries one small value in NDR form as a single byte; the constructor keeps only the low eight
 * bits, so 300 is stored as 44.
 */
package com.privevan.filemanager;

public class NdrSmall extends NdrObject{
	
	public int value;
	
	public NdrSmall(int value){
		super();
		this.value = value & 0xff;
	}

	@Override
	public void readFrom(BinaryStream stream) throws ConformanceException {
		try {
			value = stream.readByte();
		} catch (ByteAccessException e) {
		
		}
	}

	@Override
	public void writeTo(BinaryStream stream) throws ConformanceException {
		try {
			stream.writeByte(value);
		} catch (ByteAccessException e) {
		}
	}
}
