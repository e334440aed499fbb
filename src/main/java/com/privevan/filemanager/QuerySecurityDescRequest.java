/*
 * Builds an NT transact request with function code 6 that carries one parameter block of fid and
 * security information. Its setup and data sections are empty. The inherited encoder calls the
 * write methods for each section and uses their returned lengths as the section sizes.
 */
package com.privevan.filemanager;

public class QuerySecurityDescRequest	extends NtTransactRequest {

	public int fid;
	public int securityInformation;

	public QuerySecurityDescRequest(int fid, int securityInformation) {
		this.fid = fid;
		this.securityInformation = securityInformation;
		// The header fields are fixed here, and no setup words or request data are sent, so
		// setupCount and totalDataCount are 0.
		this.headerId = (byte)0xa0;
		this.functionCode = 6;
		this.setupCount = 0;
		this.totalDataCount = 0;
		this.maxParameterCount = 4;
		this.maxDataCount = 32768;
		this.maxSetupCount = 0;
	}

	@Override
	public final int writeTransData(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public final int writeTransParameters(byte[] buffer, int offset) {
		// Writes the fid, two zero bytes and the security information.
		int predicate = Integer.parseInt("0");
		long secondValue = 0L;
		String text;
		long firstValue;
		int flow;
		// Both predicate and text parse to 0, so the path taken is: writeLong(fid) at offset, zero
		// bytes at offset+2 and offset+3, then writeInt(securityInformation) at offset+4, giving
		// end = offset+8 and a return of 8.
		if (predicate != 0) {
			text = "0";
			firstValue = 0L;
			flow = 12;
		} else {
			firstValue = fid;
			flow = 10;
			text = "0";
		}
		int jump = 0;
		int branch;
		if (flow != 0) {
			writeLong(firstValue, buffer, offset);
			text = "0";
			branch = 0;
		} else {
			branch = flow + 13;
		}
		int pos;
		if (Integer.parseInt(text) != 0) {
			branch += 9;
			pos = offset;
		} else {
			int next = offset + 2;
			pos = next + 1;
			buffer[next] = 0;
			branch += 8;
			text = "0";
		}
		int end;
		if (branch != 0) {
			end = pos + 1;
			buffer[pos] = 0;
			text = "0";
		} else {
			jump = branch + 14;
			end = pos;
		}
		if (Integer.parseInt(text) != 0) {
			jump += 12;
		} else {
			secondValue = securityInformation;
			jump += 8;
		}
		if (jump != 0) {
			writeInt(secondValue, buffer, end);
		}
		end += 4;
		return end - offset;
	}

	@Override
	public final int writeSetup(byte[] buffer, int offset) {
		return 0;	// Empty component, no encoded payload.
	}

	@Override
	public String toString() {
		// Appends the superclass text, then fid and securityInformation passed through
		// ByteUtils.format with 4 and 8. Returns null instead of throwing if encoding fails.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(StringDecoder.indexOf("", 1037));
			sb.append(super.toString());
			sb.append(StringDecoder.indexOf("", -56));
			sb.append(ByteUtils.format(fid, 4));
			sb.append(StringUtils.concat(10, ""));
			sb.append(ByteUtils.format(securityInformation, 8));
			sb.append("");
		} catch (EncodingFailureException ge) {
			return null;
		}
		return sb.toString();
	}
}
