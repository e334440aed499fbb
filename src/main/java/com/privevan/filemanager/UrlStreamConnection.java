/*
 * A named-pipe FileEntry that creates its input and output streams on first request and caches
 * them in public fields. The mode field chooses the stream types. If FLAG_RAW or FLAG_DIRECT is
 * set, the entry's own streams wrap this object. Otherwise remote file streams receive the mode
 * with bits 8–15 cleared and O_EXCL added.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class UrlStreamConnection	extends FileEntry {

	public static final int FLAG_DIRECT = 0x200;
	public static final int FLAG_RAW = 0x100;
	/**
	 * FLAG_DCE_TRANSACT is 0x600, and 0x600 & 0x200 = 0x200, so it also takes the FLAG_DIRECT
	 * path.
	 */
	public static final int FLAG_DCE_TRANSACT = 0x600;

	public static final int MODE_READ = 1;
	public static final int MODE_WRITE = 2;
	public static final int MODE_READ_WRITE = 3;

	/**
	 * The low byte holds a MODE_* value and bits 8–15 hold the FLAG_* values.
	 */
	public int mode;

	public InputStream input;
	public OutputStream output;

	public UrlStreamConnection(String src, int mode)
		throws	MalformedURLException,
			UnknownHostException	{
		super(src);
		this.mode = mode;
		this.type = TYPE_NAMED_PIPE;
	}

	public UrlStreamConnection(String src, int mode, AuthResult auth)
		throws	MalformedURLException,
			UnknownHostException	{
		super(src, auth);
		this.mode = mode;
		this.type = TYPE_NAMED_PIPE;
	}

	public UrlStreamConnection(URL src, int mode, AuthResult auth)
		throws	MalformedURLException,
			UnknownHostException	{
		super(src, auth);
		this.mode = mode;
		this.type = TYPE_NAMED_PIPE;
	}

	public InputStream openInputStream()
		throws IOException	{
		if (this.input == null)	{
			if (((this.mode & FLAG_RAW) == FLAG_RAW)
				|| ((this.mode & FLAG_DIRECT) == FLAG_DIRECT))	{
				this.input = new EntryInputStream(this);
				} else	{
					// For example, a mode of 0x603 & ~0xff00 keeps 3, so read-write access is
					// passed on without the flag bits.
					this.input = new RemoteFileInputStream(this, (this.mode & ~0xff00) | O_EXCL);
				}
		}
		return this.input;
	}

	public OutputStream openOutputStream()
		throws IOException	{
		try {
			if (this.output == null)	{
				if (((this.mode & FLAG_RAW) == FLAG_RAW)
					|| ((this.mode & FLAG_DIRECT) == FLAG_DIRECT))	{
					this.output = new EntryOutputStream(this);
				} else	{
					this.output = new RemoteFileOutputStream(this, false, (this.mode & ~0xff00) | O_EXCL);
				}
			}
		} catch (CodecStateException e)	{
			// Because the constructor threw, output stays null, and a later call tries again to
			// create the stream.
			return null;
		}
		return this.output;
	}
}
