/*
 * Base for DCE/RPC PDUs carried over a pipe. writeTo lays out the header, the request fields and
 * the subclass body from write, then patches in the lengths. readFrom checks the header and hands
 * bind-ack and response bodies to read, while a fault or nak only fills errorCode.
 * RpcPipeConnection sets callId before writing and compares it after reading, and toException
 * turns a nonzero errorCode into a CodedIOException.
 */
package com.privevan.filemanager;

public abstract class RpcMessage extends NdrObject implements MessageContract
{
	/**
	 * Stays -1 until set; writeTo adds the request fields only when it is 0, and readFrom
	 * overwrites it from the answer.
	 */
	public int ptype = -1;
	public int flags = 0;
	public int fragLength = 0;
	public int callId = 0;
	public int allocHint = 0;
	/**
	 * Filled by readFrom from the status word of a fault or bind-nak; OpenAlias also stores its
	 * call status here.
	 */
	public int errorCode = 0;

	public abstract void read(BinaryStream bstream) throws ConformanceException;

	public abstract void write(BinaryStream bstream) throws ConformanceException;

	public abstract int typeId();

	// Clears the given bits from the flags
	public void clearFlags(int mask)
	{
		int current = 1;
		int invert;
		if(Integer.parseInt("0")!=0)
		{
			mask = 1;
			invert = 1;
		}
		else
		{
			current = flags;
			invert = -1;
		}

		// XOR with -1 inverts the mask, so the AND keeps every bit of flags except those in mask;
		// flags 0x03 with mask 0x02 gives 0x01.
		flags = (mask ^ invert) & current;
	}
	public void addFlags(int mask)
	{
		try
		{
			flags |= mask;
		}
		catch(MessageRuntimeException e)
		{

		}
	}
	public boolean hasFlag(int mask)
	{
		// True only when every bit of mask is set, so a mask of 0 always answers true.
		return (flags & mask) == mask;
	}
	public final void encodeHeader(BinaryStream dst)
	{
		// The step and guard values always lead down one path, writing version 5 and minor 0,
		// ptype, flags, data representation 16, fragLength, a zero auth length and callId: 16
		// bytes in all.
		dst.writeByte(5);
		String guard = "0";
		int step;
		if(Integer.parseInt("0")!=0)
			step = 4;
		else
		{
			dst.writeByte(0);
			step = 10;
			guard = "0";
		}

		if(step!=0)
		{
			dst.writeByte(ptype);
			guard = "0";
			step = 0;
		}
		else
			step += 12;

		if(Integer.parseInt(guard)!=0)
			step += 12;
		else
		{
			dst.writeByte(flags);
			step += 14;
			guard = "0";
		}

		if(step!=0)
		{
			dst.writeInt(16);
			guard = "0";
			step = 0;
		}
		else
			step += 13;

		if(Integer.parseInt(guard)!=0)
			step += 11;
		else
		{
			dst.writeShort(fragLength);
			step += 9;
		}

		if(step!=0)
			dst.writeShort(0);
		dst.writeInt(callId);
	}

	public final void decodeHeader( BinaryStream src) throws ConformanceException
	{
		try
		{int value;
			// Rejects any PDU whose version is not 5.0, whose data representation word is not 16
			// or whose auth length is nonzero.
			if( src.readByte() != 5 || src.readByte() != 0) {
				throw new ConformanceException(StringUtils.concat(6, ""));
			}

			value=src.readByte();

			if(Integer.parseInt("0")==0)
			{ptype = value;
			value=src.readByte();}
				flags = value;

			if( src.readInt() != 16) {
				throw new ConformanceException(StringUtils.concat(61, ""));
			}

			fragLength = src.readShort();
			
			if( src.readShort() != 0x0000) {
				throw new ConformanceException(StringDecoder.indexOf("", 162));
			}

			callId = src.readInt();
		}
		catch(MessageRuntimeException e)
		{

		}
	}

	@Override
	public void readFrom( BinaryStream src) throws ConformanceException
	{
		decodeHeader( src);

		// 0x0c is bind-ack, 0x02 response, 0x03 fault and 0x0d bind-nak; any other type, a request
		// included, is refused.
		if(ptype != 0x0c
			&& ptype != 0x02
			&& ptype != 0x03
			&& ptype != 0x0d) {
			throw new ConformanceException(StringUtils.concat(57, "") + ptype);
		}

		// Response and fault PDUs carry a 4-byte alloc hint, then 4 bytes of context id and cancel
		// count that are skipped.
		if(ptype == 0x02 || ptype == 0x03) {
			int hint = src.readInt();

			if(Integer.parseInt("0")==0)
			{
				allocHint = hint;
				src.readShort();
			}
			src.readShort();
		}

		if(ptype != 0x03
		&&	ptype != 0x0d) {
			read( src);
			return;
		}
		// For a fault or bind-nak the next word is the status, and no subclass body is read.
		errorCode = src.readInt();
	}

	public CodedIOException toException()
	{
		try
		{
			if( errorCode != 0) {
				return new CodedIOException( errorCode);
			}
		}
		catch(MessageRuntimeException e)
		{

		}
		return null;
	}

	@Override
	public void writeTo(  BinaryStream dst) throws ConformanceException
	{
		int start = dst.getIndex();
		int total = 1;
		int hintIndex;
		
		if(Integer.parseInt("0")!=0)
		{
			start=1;
			hintIndex=1;
		}
		else
			hintIndex=0;

		// Skips the header, which can only be written once the body's length is known.
		dst.advance(16);

		// A request gets an alloc-hint placeholder, context id 0 and the operation number from
		// typeId.
		if( this.ptype == 0x00) {
			hintIndex = dst.getIndex();
			
			if(Integer.parseInt("0")!=0)
				hintIndex=1;
			else
				dst.writeInt(0);
			
			dst.writeShort( 0);

			dst.writeShort( typeId());
		}

		write( dst);
		
		RpcMessage hintOwner = null;
		RpcMessage lengthOwner;
		int end;
		
		if(Integer.parseInt("0")!=0)
		{
			lengthOwner=null;
			end=1;
		}
		else	
		{
			end = dst.getIndex();
			lengthOwner=this;
		}
		
		// Length runs from the header start to the body's end, so 16 header bytes, 8 request bytes
		// and a 36-byte body give 60.
		lengthOwner.fragLength = end - start;

		if( ptype == 0x00) {
			dst.setIndex( hintIndex);
			
			if(Integer.parseInt("0")==0)
			{
				total = fragLength;
				hintOwner = this;
			}
				
			// The hint is fragLength minus the absolute index of the hint field; with start at 0
			// that index is 16, so a 60-byte fragment gets 44.
			hintOwner.allocHint = total - hintIndex;
			dst.writeInt( allocHint);
		}

		dst.setIndex( start);
		
		if(Integer.parseInt("0")==0)
			encodeHeader( dst);

		// Leaves the index just past the whole PDU, after the header was rewritten at start.
		dst.setIndex( start + fragLength);
	}

}
