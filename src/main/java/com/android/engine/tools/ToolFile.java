/*
 * Reads named entries from a packed asset file whose index gives each entry a 32-character name, a
 * size and an absolute offset. fileOpen parses the index into fields and returns the stream just
 * past it. fileReadData(stream, name) then skips forward to each entry, and fileClose clears the
 * index. The all-string overload does the open, lookup and read in one call with locals. A nonzero
 * password mode shifts a byte range of each entry.
 */
package com.android.engine.tools;

import RalriNo.ProjectA7_1.MM_SMMR._Project;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToolFile {
    /**
     * 1 skipped byte, the count, mode and password bytes, and two range ints: 1+4+1+1+4+4 = 15
     * bytes.
     */
    private static final byte FILE_HEADER_SIZE = 15;
    /**
     * Per entry: 32 two-byte chars, a 4-byte size and an 8-byte offset, 64+4+8 = 76 bytes.
     */
    private static final byte DATA_INFO_SIZE = 76;
    private static final byte DATA_NAME_SIZE = 32;

    private int dataNumber;
    private char dataName[][];
    private int dataSize[];
    private long dataOffset[];
    private byte passwordMode;
    private byte password;
    private int passwordStart;
    private int passwordEnd;

    /**
     * Current file position of the stream, so a read can skip from here to an absolute offset.
     */
    private long readMark;

    public DataInputStream fileOpen(String starDataFile) {
	InputStream is = null;
	try {
	    is = _Project.mContext.getAssets().open(starDataFile);
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
	DataInputStream dis = new DataInputStream(is);
	try {
	    dis.readByte(); // skip
	    this.dataNumber = dis.readInt();
	    this.passwordMode = dis.readByte();
	    this.password = dis.readByte();
	    this.passwordStart = dis.readInt();
	    this.passwordEnd = dis.readInt();
	    this.dataName = new char[this.dataNumber][DATA_NAME_SIZE];
	    this.dataSize = new int[this.dataNumber];
	    this.dataOffset = new long[this.dataNumber];
	    for (int i = 0; i < this.dataNumber; i++) {
		for (int j = 0; j < this.dataName[i].length; j++) {
		    this.dataName[i][j] = dis.readChar();
		}
		this.dataSize[i] = dis.readInt();
		this.dataOffset[i] = dis.readLong();
	    }
	    // Example: with 3 entries the index ends at 3*76 + 15 = 243.
	    this.readMark = this.dataNumber * DATA_INFO_SIZE + FILE_HEADER_SIZE;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return dis;
    }

    public void fileClose(DataInputStream dis) {
	this.dataNumber = 0;
	this.passwordMode = 0;
	this.password = 0;
	this.dataName = null;
	this.dataSize = null;
	this.dataOffset = null;
	this.readMark = 0;
	try {
	    dis.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    public byte[] fileReadData(DataInputStream dis, String dataName) {
	byte buff[] = null;
	try {
	    int nameIndex = -1;
	    for (int i = 0; i < this.dataNumber; i++) {
		String str = new String(this.dataName[i]).trim();
		// Names are trimmed, so leading and trailing spaces or zero chars are ignored; with no
		// match, null is returned and the stream does not move.
		if (str.equals(dataName)) {
		    nameIndex = i;
		    break;
		}
	    }
	    if (nameIndex != -1) {
		// The stream only moves forward, so entries read from one shared stream must be requested
		// in increasing offset order.
		dis.skip(this.dataOffset[nameIndex] - this.readMark);
		int size = this.dataSize[nameIndex];
		buff = new byte[size];
		dis.readFully(buff, 0, size);
		this.readMark = this.dataOffset[nameIndex] + size;

		if (this.passwordMode != 0) {
		    int start = this.passwordStart;
		    int end = this.passwordEnd;
		    if (start < 0) {
			start = 0;
		    }
		    if (end > buff.length) {
			end = buff.length;
		    }
		    // Bytes in [start, end) are shifted. Mode 1 subtracts the password and mode 2 adds it,
		    // while other modes leave the bytes alone. For example, mode 1 with password 5 turns
		    // 10 into 5, and results wrap within a byte.
		    for (int i = start; i < end; i++) {
			switch (this.passwordMode) {
			case 1:
			    buff[i] -= this.password;
			    break;
			case 2:
			    buff[i] += this.password;
			    break;
			}
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return buff;
    }

    public byte[] fileReadData(String starDataFile, String dataName) {
	InputStream is = null;
	try {
	    is = _Project.mContext.getAssets().open(starDataFile);
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
	DataInputStream dis = new DataInputStream(is);
	byte buff[] = null;
	try {
	    int dataNumber;
	    int dataSize[];
	    byte passwordMode;
	    byte password;

	    int passwordStart;
	    int passwordEnd;
	    long readMark;

	    dis.readByte(); // skip
	    dataNumber = dis.readInt();
	    passwordMode = dis.readByte();
	    password = dis.readByte();
	    passwordStart = dis.readInt();
	    passwordEnd = dis.readInt();
	    char dataNameA[][] = new char[dataNumber][DATA_NAME_SIZE];
	    dataSize = new int[dataNumber];
	    long dataOffset[] = new long[dataNumber];
	    for (int i = 0; i < dataNumber; i++) {
		for (int j = 0; j < dataNameA[i].length; j++) {
		    dataNameA[i][j] = dis.readChar();
		}
		dataSize[i] = dis.readInt();
		dataOffset[i] = dis.readLong();
	    }
	    readMark = dataNumber * DATA_INFO_SIZE + FILE_HEADER_SIZE;
	    int nameIndex = -1;
	    for (int i = 0; i < dataNumber; i++) {
		String str = new String(dataNameA[i]).trim();
		if (str.equals(dataName)) {
		    nameIndex = i;
		    break;
		}
	    }
	    if (nameIndex != -1) {
		dis.skip(dataOffset[nameIndex] - readMark);
		int size = dataSize[nameIndex];
		buff = new byte[size];
		dis.readFully(buff, 0, size);
		long dataEnd = dataOffset[nameIndex] + size;

		if (passwordMode != 0) {
		    int start = passwordStart;
		    int end = passwordEnd;
		    if (start < 0) {
			start = 0;
		    }
		    if (end > buff.length) {
			end = buff.length;
		    }
		    for (int i = start; i < end; i++) {
			switch (passwordMode) {
			case 1:
			    buff[i] -= password;
			    break;
			case 2:
			    buff[i] += password;
			    break;
			}
		    }
		}
	    }
	    dis.close();
	    return buff;
	} catch (Exception e) {
	    buff = null;
	}
	return buff;
    }

    public static String readFileUnicode(String file) throws Exception {
	if (file == null) {
	    return null;
	}
	// The lookup goes through the String class's getResourceAsStream; a missing resource returns
	// null.
	InputStream is = (file.getClass().getResourceAsStream(file));
	if (is == null) {
	    return null;
	}
	StringBuffer sb = new StringBuffer();
	try {
	    int ch1 = is.read();
	    int ch2 = is.read();
	    // UTF-16LE byte order mark required
	    if (ch1 != 0xff || ch2 != 0xfe) {
		return null;
	    }

	    while (true) {
		ch1 = is.read();
		ch2 = is.read();

		// read returns -1 at the end, making the OR negative, so a trailing odd byte is dropped;
		// bytes come low first, so 0x41 then 0x00 give 'A'.
		if ((ch1 | ch2) < 0) {
		    break;
		}
		sb.append((char) (((ch2 << 8) | ch1) & 0xffff));
	    }

	} catch (Exception ex) {
	    throw ex;
	} finally {
	    is.close();
	}
	return sb.toString();
    }
}
