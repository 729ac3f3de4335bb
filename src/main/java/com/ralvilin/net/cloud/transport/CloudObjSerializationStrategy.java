/*
 * Encodes CloudObj trees in a byte-aligned format and decodes them back. Every value begins with
 * one preamble byte whose high nibble is the type and whose low nibble is a small number. That
 * number is the boolean itself, the byte count of a number's magnitude, or the byte count of the
 * length header for binaries, atoms and collections. Magnitudes and lengths are written big-endian
 * with leading zero bytes dropped by getBytesFromLong and read back by getLongFromBytes. write and
 * read recurse element by element, so a collection is its count header followed directly by its
 * encoded elements.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudObjSerializationStrategy implements ISerializationStrategy<CloudObj>
{
	/**
	 * The sign travels in the type code, so only the magnitude is stored.
	 */
	static final byte NUMBER_NEGATIVE 	= 3;
	static final byte NUMBER_POSITIVE 	= 1;
	static final byte BOOLEAN 			= 2;
	static final byte NULL 				= 0;

	static final byte BINARY 			= 6;
	static final byte ATOM  			= 7;
	static final byte TUPLE 			= 8;
	static final byte LIST 				= 9;

	private static final String 		ATOM_CHARSET = "UTF8";
	private static final CloudObjLong 	ZERO = new CloudObjLong(0);
	/**
	 * Shared empty results for zero-length reads; EMPTY_OBJECTS is immutable, so a decoded empty
	 * collection cannot be modified.
	 */
	private static final byte[] 		EMPTY_BYTES = new byte[0];
	private static final List<CloudObj>	EMPTY_OBJECTS = Collections.emptyList();

	/*
	 * ISerializationStrategy
	 */

	@Override
	public byte[] pack(CloudObj cloudObj) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(32);

		write(out, cloudObj);

		return out.toByteArray();
	}

	@Override
	public CloudObj unpack(byte[] data) throws Exception
	{
		return read(new ByteArrayInputStream(data));
	}

	/*
	 * Read
	 */

	public static CloudObj read(InputStream in) throws Exception
	{
		// At end of stream read() gives -1, which becomes preamble 0xFF with type 15 and ends in
		// the unsupported-type exception.
		byte preamble = (byte)in.read();

		byte type = getPreambleType(preamble);
		byte length = getPreambleValue(preamble);

		switch(type)
		{
			case NULL: return null;
			case NUMBER_POSITIVE:
			case NUMBER_NEGATIVE: return readNumber(in, length, type);
			// The boolean sits in the preamble's low nibble, with no further bytes.
			case BOOLEAN: return new CloudObjBoolean(length == 1);
			case ATOM: return new CloudObjAtom(new String(readBytes(in, length), ATOM_CHARSET));
			case BINARY: return new CloudObjBinary(readBytes(in, length));
			case LIST: return new CloudObjList(readCollection(in, length));
			case TUPLE: return new CloudObjTuple(readCollection(in, length));

			default: throw new IllegalArgumentException("Unsupported value type: " + type);
		}
	}

	static CloudObjLong readNumber(InputStream in, byte length, byte type) throws IOException
	{
		if (length == 0) return ZERO;

		long number = getLongFromBytes(in, length);

		// The magnitude is read as unsigned; Long.MIN_VALUE still round-trips, since its negation
		// is itself and it is sent as 8 bytes.
		if (type == NUMBER_NEGATIVE) number = -number;

		return new CloudObjLong(number);
	}

	static byte[] readBytes(InputStream in, byte length) throws IOException
	{
		// Here length is the size of the count header, not of the data, and 0 means empty.
		if (length == 0) return EMPTY_BYTES;

		long count = getLongFromBytes(in, length);

		// A count outside the int range is refused before any buffer is allocated.
		if (count < 0 || count > Integer.MAX_VALUE) throw new IllegalStateException("Invalid length: " + count);

		ByteArrayOutputStream result = new ByteArrayOutputStream();
		// The buffer is capped at 4096, so a large declared count costs memory only as bytes
		// arrive; read may return fewer bytes than asked, so the loop runs until remaining is 0
		// and fails if the stream ends first.
		byte[] buffer = new byte[(int)Math.min(count, 4096)];
		long remaining = count;

		while (remaining > 0)
		{
			int read = in.read(buffer, 0, (int)Math.min(remaining, buffer.length));

			if (read < 0) throw new IllegalStateException("Can not read all bytes: " + count);

			result.write(buffer, 0, read);
			remaining -= read;
		}

		return result.toByteArray();
	}

	static List<CloudObj> readCollection(InputStream in, byte length) throws Exception
	{
		if (length == 0) return EMPTY_OBJECTS;

		// The header gives the element count, and each element is a complete encoded value read
		// recursively.
		int count = (int)getLongFromBytes(in, length);

		List<CloudObj> result = new ArrayList<>();

		while (--count >= 0) result.add(read(in));

		return result;
	}

	/*
	 * Write
	 */

	public static void write(ByteArrayOutputStream out, Object value) throws Exception
	{
		if (value == null)
		{
			out.write(createPreamble(NULL, 0));
			return;
		}

		if (value instanceof CloudObjLong)
		{
			writeLong(out, ((CloudObjLong)value).getValue());
			return;
		}

		if (value instanceof CloudObjBoolean)
		{
			out.write(createPreamble(BOOLEAN, ((CloudObjBoolean)value).getValue() ? 1 : 0));
			return;
		}

		if (value instanceof CloudObjAtom)
		{
			writeBytes(out, ((CloudObjAtom)value).getValue().getBytes(ATOM_CHARSET), ATOM);
			return;
		}

		if (value instanceof CloudObjString)
		{
			CloudObjString o = (CloudObjString)value;
			write(out, o.getToConverter().toCloudObj(null, o.getValue()));
			return;
		}

		if (value instanceof CloudObjBinary)
		{
			writeBytes(out, ((CloudObjBinary)value).getValue(), BINARY);
			return;
		}

		if (value instanceof CloudObjTuple)
		{
			writeCollection(out, ((CloudObjTuple)value).getValue(), TUPLE);
			return;
		}

		if (value instanceof CloudObjList)
		{
			writeCollection(out, ((CloudObjList)value).getValue(), LIST);
			return;
		}

		throw new IllegalArgumentException("Unsupported type : " + value.getClass());
	}

	static void writeLong(ByteArrayOutputStream out, long value) throws IOException
	{
		// 0

		if (value == 0)
		{
			// Zero is a bare positive preamble with length 0, because getBytesFromLong returns
			// null for it.
			out.write(createPreamble(NUMBER_POSITIVE, 0));
			return;
		}

		// number & type

		byte type = NUMBER_POSITIVE;

		if (value < 0)
		{
			value = -value;
			type = NUMBER_NEGATIVE;
		}

		// For 258 this gives {0x01, 0x02} and a preamble length of 2; there are never more than 8
		// bytes, so the count fits the 4-bit nibble.
		byte[] bytes = getBytesFromLong(value);

		// write

		out.write(createPreamble(type, bytes.length));
		out.write(bytes);
	}

	static void writeBytes(ByteArrayOutputStream out, byte[] bytes, byte type) throws IOException
	{
		// empty

		if (bytes.length == 0)
		{
			// An empty array has a preamble length of 0 and no header, which readBytes answers
			// with EMPTY_BYTES.
			out.write(createPreamble(type, 0));
			return;
		}

		// get header

		byte[] header = getBytesFromLong(bytes.length);

		// write

		out.write(createPreamble(type, header.length));
		// The header holds the data's byte count, and the data follows directly after it.
		out.write(header);
		out.write(bytes);
	}

	static void writeCollection(ByteArrayOutputStream out, Object[] collection, byte type) throws Exception
	{
		// empty

		if (collection.length == 0)
		{
			out.write(createPreamble(type, 0));
			return;
		}

		// get header

		byte[] header = getBytesFromLong(collection.length);

		// write

		out.write(createPreamble(type, header.length));
		out.write(header);

		// Elements follow the count header with no separators, each carrying its own preamble.
		for (Object value : collection)	write(out, value);
	}

	/*
	 * Helper
	 */

	static byte[] getBytesFromLong(long value)
	{
		return getBytesFromLong(8,  null, value);
	}

	static byte[] getBytesFromLong(int index, byte[] result, long value)
	{
		// Stops after the lowest byte and returns null if every byte was zero.
		if (index == 0) return result;

		index--;
		// Walks from the most significant byte, and the first nonzero byte sizes the array as
		// index + 1; for 0x0102 it is sized 2 at index 1 with result[0] = 0x01, then result[1] =
		// 0x02, and later zero bytes stay 0 in place.
		byte b = (byte)(value >>> (index * 8));

		if (b != 0)
		{
			if (result == null) result = new byte[index + 1];

			result[result.length - index - 1] = b;
		}

		return getBytesFromLong(index, result, value);
	}

	static long getLongFromBytes(InputStream in, byte length) throws IOException
	{
		return getLongFromBytes(in, length, 0);
	}

	static long getLongFromBytes(InputStream in, int index, long result) throws IOException
	{
		if (index == 0) return result;

		// The mask treats each byte as unsigned, so bytes of 0x80 and above add rather than
		// subtract.
		int b = in.read() & 0xFF;

		index--;
		// Big-endian: bytes 0x01 0x02 with length 2 give 256 + 2 = 258.
		result += (((long)b) << (index * 8));

		return getLongFromBytes(in, index, result);
	}

	/*
	 * Preamble
	 */

	static byte createPreamble(int type, int length)
	{
		// length must stay below 16 or it spills into the type bits; callers pass at most 8.
		return (byte)((type << 4) | length);
	}

	static byte getPreambleType(byte value)
	{
		// The mask comes before the shift because TUPLE and LIST preambles are negative as bytes
		// and would otherwise give a negative type.
		return (byte)(((value & 0xFF) >> 4));
	}

	static byte getPreambleValue(byte value)
	{
		return (byte)(value & 0xF);
	}
}
