/*
 * Encodes CloudObj trees in a bit-packed format and decodes them back. Each value starts with a
 * preamble byte whose low four bits hold the type and whose top two bits say how many LD bytes
 * follow. The LD bytes hold the value's size in bits, and the value bits come next with no byte
 * alignment, so a boolean takes a single bit. write recurses through tuples and lists, encoding
 * their elements into a separate stream first so the total bit size is known before the header
 * goes out. read mirrors this and returns the bits it consumed, which readList subtracts from the
 * container's declared size to know when to stop.
 */
package com.ralvilin.net.cloud.transport;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjBoolean;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;
import com.ralvilin.net.transport.serialization.impl.BitArrayInputStream;
import com.ralvilin.net.transport.serialization.impl.BitArrayOutputStream;
import com.ralvilin.util.Bits;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CloudObjSerialization implements ISerializationStrategy<CloudObj>
{
	public static final int MAX_LEN = 2097151;

	static final byte LDS_OFFSET = 6;

	/**
	 * Type codes live in the low four bits, and read masks with 0xF, so every code must stay below
	 * 16.
	 */
	static final byte NULL 		= 0;
	static final byte NUMBER 	= 1;
	static final byte BOOLEAN 	= 2;
	static final byte BINARY 	= 6;
	static final byte ATOM  	= 7;
	static final byte TUPLE 	= 8;
	static final byte LIST 		= 9;

	static final byte BYTE_SIZE = 8;

	/**
	 * The same charset name is used by writeString to encode atoms and by readAtom to decode them,
	 * so both sides agree.
	 */
	private static final String UTF8 =  "UTF8";
	/**
	 * Shared instance returned for a zero-size number instead of allocating a new one.
	 */
	private static final CloudObjLong ZERO = new CloudObjLong(0);


	/*
	 * ISerializationStrategy
	 */

	@Override
	public byte[] pack(CloudObj cloudObj) throws Exception
	{
		BitArrayOutputStream out = new BitArrayOutputStream();

		write(out, cloudObj);

		return out.toByteArray();
	}

	@Override
	public CloudObj unpack(byte[] data) throws Exception
	{
		// Top-level values are read until the stream reports nothing available, but only the first
		// is returned; empty data leaves the list empty, so get(0) throws
		// IndexOutOfBoundsException.
		List<CloudObj> values = new ArrayList<>();

		BitArrayInputStream in = new BitArrayInputStream(new ByteArrayInputStream(data));

		while (in.available() > 0)
		{
			read(in, values);
		}

		return values.get(0);
	}

	/*
	 * Read
	 */

	// returns the number of bits consumed: preamble, LD and value
	static int read(BitArrayInputStream in, List<CloudObj> values) throws Exception
	{
		byte b = (byte)in.read();

		byte type = (byte)(b & 0xF);
		// The 0xFF mask stops sign extension, so the shift yields only the top two bits, a value
		// from 0 to 3.
		byte lds = (byte)((b & 0xFF) >> 6);

		// These are the preamble and LD bits; lds 1 gives 16, and with an LD value of 16 for a
		// two-byte atom read returns 32.
		int len = (lds + 1) * 8;
		int size;

		switch(type)
		{
			// NULL and BOOLEAN read no LD bytes; the writer emits both with an LD size of 0, so
			// len is just the 8 preamble bits.
			case NULL: values.add(null); size = 0; break;
			case NUMBER:
				size = readLD(in, lds);
				values.add(readNumber(in, size));
				break;
			// A boolean is a single bit straight after the preamble, hence size 1.
			case BOOLEAN: values.add(readBoolean(in)); size = 1; break;
			case BINARY:
				size = readLD(in, lds);
				values.add(readBinary(in, size));
				break;
			case ATOM:
				size = readLD(in, lds);
				values.add(readAtom(in, size));
				break;
			case TUPLE:
				size = readLD(in, lds);
				values.add(new CloudObjTuple(readList(in, size)));
				break;
			case LIST:
				size = readLD(in, lds);
				values.add(new CloudObjList(readList(in, size)));
				break;
			default:
				throw new IllegalArgumentException("Unsupported value type : " + type);
		}

		return len + size;
	}

	static CloudObjLong readNumber(BitArrayInputStream in, int lds) throws IOException
	{
		if (lds < 0) throw new IllegalArgumentException("Wrong value length : " + lds);

		// The argument is the bit size taken from the LD, and 0 stands for the value zero, which
		// is written with no LD or value bits.
		if (lds == 0) return ZERO;

		return new CloudObjLong(in.readBits(lds));
	}

	static CloudObjBoolean readBoolean(BitArrayInputStream in) throws IOException
	{
		return new CloudObjBoolean(in.readBit() == 1);
	}

	static CloudObjAtom readAtom(BitArrayInputStream in, int lds) throws IOException
	{
		// Atoms are whole bytes, so a bit size not divisible by 8 is rejected; 24 bits gives a
		// 3-byte array.
		if (lds % 8 != 0) throw new IllegalArgumentException("Wrong value length : " + lds);

		byte[] v = new byte[lds / 8];
		in.read(v);

		return new CloudObjAtom(new String(v, UTF8));
	}

	static CloudObjBinary readBinary(BitArrayInputStream in, int lds) throws IOException
	{
		if (lds % 8 != 0) throw new IllegalArgumentException("Wrong value length : " + lds);

		byte[] v = new byte[lds / 8];
		in.read(v);

		return new CloudObjBinary(v);
	}

	static List<CloudObj> readList(BitArrayInputStream in, int lds) throws Exception
	{
		// Elements are read until the declared bit size is used up; each read returns bits
		// including its own preamble and LD, so a nested container is consumed as one unit.
		List<CloudObj> values = new ArrayList<>();

		while (lds > 0) lds -= read(in, values);

		return values;
	}

	static int readLD(BitArrayInputStream in, byte lds) throws IOException
	{
		if (lds < 0) throw new IllegalArgumentException("Wrong LD size : " + lds);

		// Zero LD bytes mean size 0, which NUMBER uses for the value zero.
		if (lds == 0) return 0;

		byte[] v = new byte[lds];

		in.read(v);

		// Bits.get turns the LD bytes back into the size that createLD stored with Bits.set.
		return (int)Bits.get(v);
	}

	/*
	 * Write
	 */

	static void write(BitArrayOutputStream out, Object value) throws Exception
	{
		// Null is the plain byte 0, that is type NULL with an LD size of 0.
		if (value == null) out.write(NULL);
		else if (value instanceof CloudObjLong) writeNumber(out, ((CloudObjLong)value).getValue());
		else if (value instanceof CloudObjBoolean) writeBoolean(out, ((CloudObjBoolean)value).getValue());
		else if (value instanceof CloudObjAtom) writeString(out, ((CloudObjAtom)value).getValue());
		else if (value instanceof CloudObjString)
		{
			CloudObjString o = (CloudObjString)value;
			// The string itself is not written; its converter turns the value into another
			// CloudObj, which is encoded in its place.
			write(out, o.getToConverter().toCloudObj(null, o.getValue()));
		}
		else if (value instanceof CloudObjBinary) writeBytes(out, ((CloudObjBinary)value).getValue());
		else if (value instanceof CloudObjTuple) writeCollection(out, ((CloudObjTuple)value).getValue(), TUPLE);
		else if (value instanceof CloudObjList) writeCollection(out, ((CloudObjList)value).getValue(), LIST);
		else throw new IllegalArgumentException("Unsupported type : " + value.getClass());
	}

	static void writeNumber(BitArrayOutputStream out, Long value) throws IOException
	{
		long v = value.longValue();

		int len = 0;

		// Zero keeps an LD size of 0 and gets no LD or value bits, which readNumber maps back to
		// ZERO.
		if (v != 0)
		{
			int bitSize = Bits.getLength(v);
			len = bitSize;
		}

		out.write(createPreamble(NUMBER, len));

		if (v != 0)
		{
			out.write(createLD(len));
			// The value takes exactly bitSize bits, the same count stored in the LD and passed to
			// readBits on the way back.
			out.writeBits(v, len);
		}
	}

	static void writeBoolean(BitArrayOutputStream out, Boolean value) throws IOException
	{
		out.write(createPreamble(BOOLEAN, 0));
		out.writeBit(value);
	}

	static void writeString(BitArrayOutputStream out, String value) throws IOException
	{
		byte[] bytes = value.getBytes(UTF8);

		// Size is counted in bits, which matches the multiple-of-8 check in readAtom.
		int size = bytes.length * BYTE_SIZE;

		out.write(createPreamble(ATOM, size));
		out.write(createLD(size));
		out.write(bytes);
	}

	static void writeBytes(BitArrayOutputStream out, byte[] bytes) throws IOException
	{
		int size = bytes.length * BYTE_SIZE;

		out.write(createPreamble(BINARY, size));
		out.write(createLD(size));
		out.write(bytes);
	}

	static int writeCollection(BitArrayOutputStream out, Object[] collection, byte type) throws Exception
	{
		// Elements go to a scratch stream first because the preamble and LD must carry the total
		// bit size, known only after every element is encoded.
		BitArrayOutputStream out2 = new BitArrayOutputStream();

		for (Object value : collection)
		{
			write(out2, value);
		}

		return write(out, type, out2);
	}

	static int write(BitArrayOutputStream out, byte type, BitArrayOutputStream src) throws Exception
	{
		byte[] buffer = src.toByteArray();
		// The code treats getTailSize as the number of used bits in the last byte, with 0 meaning
		// that byte is full.
		int offset = src.getTailSize();
		int len = buffer.length * 8;

		if (offset != 0)
		{
			// The padding bits are dropped: 2 bytes with a tail of 3 give 16 - 5 = 11 bits.
			len -= (8 - offset);
		}

		// A type of 0 skips the header and copies only the raw bits.
		if (type > 0)
		{
			out.write(createPreamble(type, len));
			out.write(createLD(len));
		}

		if (offset == 0)
		{
			out.write(buffer, 0, buffer.length);
		}
		else
		{
			out.write(buffer, 0, buffer.length - 1);
			// Whole bytes are copied as they are, then the used bits at the high end of the last
			// byte are shifted down and written as offset bits, so no padding enters the output.
			out.writeBits((long)buffer[buffer.length - 1] >> (8 - offset), offset);
		}

		return len;
	}

	static byte createPreamble(byte type, int bitSize)
	{
		int lds = getLDSize(bitSize);

		// Only two preamble bits hold the LD size, so more than 3 LD bytes cannot be expressed.
		if (lds > 3) throw new IllegalArgumentException("Very large bits value length : " + bitSize);

		return (byte)(type | (lds << 6));
	}

	static int getLDSize(int bitSize)
	{
		if (bitSize < 0) throw new IllegalArgumentException("Wrong value length : " + bitSize);
		if (bitSize == 0) return 0;

		int length = Bits.getLength(bitSize);

		// Rounds the bit length of bitSize up to whole bytes: a length of 9 gives 1 + 1 = 2 LD
		// bytes, and a length of 8 gives 1.
		return (length / 8) + (((length % 8) != 0) ? 1 : 0);
	}

	static byte[] createLD(int bitSize)
	{
		int ld = getLDSize(bitSize);
		byte[] v = new byte[ld];

		Bits.set(v, 0, bitSize, ld);

		return v;
	}
}
