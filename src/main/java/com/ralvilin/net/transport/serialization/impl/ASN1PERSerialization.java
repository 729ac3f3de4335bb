/*
 * Encodes an Object[] of values into a compact bit stream and decodes it back. Each top-level
 * value starts with a preamble byte: the low 4 bits name the value type and the top 2 bits say how
 * many length bytes follow. Those length bytes hold the content size in bits, and the content
 * follows at bit granularity, so values need not be byte-aligned. pack sends each argument through
 * write, which dispatches on runtime type; unpack loops read until input runs out, and read,
 * readCollection and readArrayItem return the bits they consumed so enclosing containers know
 * where their content ends. Nested arrays and collections are first written to temporary
 * BitArrayOutputStreams so their bit length is known before its length data is emitted.
 */
package com.ralvilin.net.transport.serialization.impl;

import com.ralvilin.net.transport.serialization.ISerializationStrategy;
import com.ralvilin.util.Bits;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every method works only on the streams passed in, so one instance can
 * serve any number of pack and unpack calls.
 */
public class ASN1PERSerialization implements ISerializationStrategy<Object[]> {

    //Simple types preamble values(4 bits)
    static final byte NULL = 0;
    static final byte NUMBER = 1;
    static final byte BOOLEAN = 2;
    static final byte STRING = 3;

    //Complex types preamble values(4 bits)
    static final byte ARRAY = 4;
    static final byte COLLECTION = 5;
    static final byte BINARY = 6;

    //Special type value: content is written without preamble and length data
    static final byte NESTED = -1;

    private static final String UTF8 = "UTF8";

    /**
     * Shared result for a zero-length number, which is how the writer encodes the value 0.
     */
    private static final Long ZERO = 0l;

    /**
     * Shift that puts the length-data size into the top two bits of the preamble, above the 4-bit
     * type; bits 4 and 5 stay zero.
     */
    static final byte LDS_OFFSET = 6;

    /**
     * Width of the length-size prefix that replaces the preamble for every non-boolean array item;
     * two bits cap length data at 3 bytes.
     */
    static final byte LDS_SIZE = 2;
    /**
     * Width of the type nibble written once at the start of array content.
     */
    static final byte VT_SIZE = 4;

    static final byte BYTE_SIZE = Byte.SIZE;

    @Override
    public byte[] pack(Object[] data) throws IOException {
        // Values are written back to back in one bit stream; after a boolean the stream is
        // unaligned, and toByteArray pads only the final partial byte with zero bits.
        final BitArrayOutputStream baos = new BitArrayOutputStream();
        for (Object datum : data) {
            write(baos, datum);
        }

        return baos.toByteArray();
    }

    @Override
    public Object[] unpack(byte[] data) throws IOException {
        final List<Object> arguments = new ArrayList<Object>();
        final BitArrayInputStream bais = new BitArrayInputStream(new ByteArrayInputStream(data));
        // Stops once the underlying stream has handed over its last byte; the padding left in that
        // byte is fewer than 8 bits, too short to be a preamble.
        while (bais.available() > 0) {
            read(bais, arguments);
        }
        return arguments.toArray();
    }

    /**
     * Decodes one value with its preamble, appends it to arguments and returns the bits consumed;
     * a BOOLEAN has no length bytes and returns (0+1)*8+1 = 9, which readCollection subtracts from
     * the collection's remaining length.
     */
    static int read(final BitArrayInputStream bais, final List<Object> arguments) throws IOException {
        final byte preambleByte = (byte) bais.read();
        final int VT = (preambleByte & 0xF);
        // Masking with 0xFF before the shift keeps the byte's sign bit out, so LDS is 0 to 3.
        final byte LDS = (byte) ((preambleByte & 0xFF) >> LDS_OFFSET);

        // preamble byte plus length data bytes
        int result = (LDS + 1) * BYTE_SIZE;

        // Every case except NULL and BOOLEAN reads length data first and adds that length, in
        // bits, to the result.
        switch (VT) {
            case ARRAY:
                final int arrayDataLength = readLD(bais, LDS);
                result += arrayDataLength;
                arguments.add(readArray(bais, arrayDataLength));
                break;
            // NULL has no length or content, so only the 8 preamble bits count.
            case NULL:
                arguments.add(null);
                break;
            case NUMBER:
                final int numberDataLength = readLD(bais, LDS);
                result += numberDataLength;
                arguments.add(readNumber(bais, numberDataLength));
                break;
            case BOOLEAN:
                arguments.add(readBoolean(bais));
                result += 1;
                break;
            case COLLECTION:
                final int collectionDataLength = readLD(bais, LDS);
                result += collectionDataLength;
                arguments.add(readCollection(bais, collectionDataLength));
                break;
            case STRING:
                final int strDataLength = readLD(bais, LDS);
                result += strDataLength;
                arguments.add(readString(bais, strDataLength));
                break;
            // BINARY only appears inside array content, so a preamble carrying it is rejected here
            // like any unknown type.
            default:
                throw new IllegalArgumentException("Unsupported value type : " + VT);
        }

        return result;
    }

    /**
     * Reads dataLength bits, most significant first, as an unsigned value; length 0 stands for the
     * value 0, and readBits rejects lengths above 64.
     */
    static Long readNumber(final BitArrayInputStream bais, int dataLength) throws IOException {
        if (dataLength < 0) throw new IllegalArgumentException("Wrong value length : " + dataLength);

        if (dataLength == 0) {
            return ZERO;
        } else {
            return bais.readBits(dataLength);
        }
    }

    static Boolean readBoolean(BitArrayInputStream bais) throws IOException {
        return bais.readBit() == 1;
    }

    static String readString(final BitArrayInputStream bais, final int dataLength) throws IOException {
        // String content is always whole UTF-8 bytes, so a bit length that is not a multiple of 8
        // is rejected.
        if (dataLength % BYTE_SIZE != 0) {
            throw new IllegalArgumentException("Wrong value length : " + dataLength);
        }

        final byte[] buffer = new byte[dataLength / BYTE_SIZE];
        // BitArrayInputStream.read() realigns each byte, so the string decodes correctly even when
        // it starts mid-byte.
        bais.read(buffer);
        return new String(buffer, UTF8);
    }

    /**
     * dataLength counts the 4-bit element type plus all element bits, as produced by writeArray or
     * writeBytes.
     */
    static Object readArray(final BitArrayInputStream bais, final int dataLength) throws IOException {
        if (dataLength < VT_SIZE) {
            throw new IllegalArgumentException("Wrong value length : " + dataLength);
        }

        final byte elementType = (byte) bais.readBits(VT_SIZE);

        // Despite its name this counter holds the bits still to read.
        int readerBytes = dataLength - VT_SIZE;

        // Byte arrays carry no per-item prefixes; everything after the type is payload, so LD 28
        // gives (28-4)/8 = 3 bytes.
        if (elementType == BINARY) {
            final byte[] buffer = new byte[readerBytes / BYTE_SIZE];
            bais.read(buffer);
            return buffer;
        }

        final List<Object> elements = new ArrayList<Object>();
        // Each item reports its own bit size, and the loop ends once the declared length is used
        // up.
        while (readerBytes > 0) {
            int elementDataLength = readArrayItem(bais, elementType, elements);
            readerBytes = readerBytes - elementDataLength;
        }

        // The element type picks the array class, so a decoded Long[], Boolean[], String[] or
        // List[] takes the same writeArray branch when sent again; for nested arrays the outer
        // array is a plain Object[] holding whatever readArray returned for each item.
        switch (elementType) {
            case BOOLEAN:
                return elements.toArray(new Boolean[elements.size()]);
            case NUMBER:
                return elements.toArray(new Long[elements.size()]);
            case STRING:
                return elements.toArray(new String[elements.size()]);
            case ARRAY:
                return elements.toArray();
            case COLLECTION:
                return elements.toArray(new List[elements.size()]);
            default:
                return null;
        }

    }

    /**
     * Reads one array element, which has no preamble, and returns its bit size: 1 for a boolean,
     * otherwise 2 prefix bits plus LDS*8 length bits plus LD content bits, so a string "ab" with
     * LDS 1 and LD 16 returns 2+8+16 = 26.
     */
    static int readArrayItem(BitArrayInputStream bais, byte elementType, List<Object> elements) throws IOException {
        int readerBytes = 0;
        switch (elementType) {
            case BOOLEAN:
                elements.add(readBoolean(bais));
                readerBytes += 1;
                break;
            case NUMBER:
                byte LDS = (byte) bais.readBits(LDS_SIZE);
                int LD = readLD(bais, LDS);
                readerBytes += LD;
                elements.add(readNumber(bais, LD));
                readerBytes += LDS * BYTE_SIZE + LDS_SIZE;
                break;
            // A nested array's LD already includes its own 4-bit element type, which readArray
            // reads first.
            case ARRAY:
                LDS = (byte) bais.readBits(LDS_SIZE);
                LD = readLD(bais, LDS);
                readerBytes += LD;
                elements.add(readArray(bais, LD));
                readerBytes += LDS * BYTE_SIZE + LDS_SIZE;
                break;
            case COLLECTION:
                LDS = (byte) bais.readBits(LDS_SIZE);
                LD = readLD(bais, LDS);
                readerBytes += LD;
                elements.add(readCollection(bais, LD));
                readerBytes += LDS * BYTE_SIZE + LDS_SIZE;
                break;
            case STRING:
                LDS = (byte) bais.readBits(LDS_SIZE);
                LD = readLD(bais, LDS);
                readerBytes += LD;
                elements.add(readString(bais, LD));
                readerBytes += LDS * BYTE_SIZE + LDS_SIZE;
                break;
            default:
                throw new IllegalArgumentException("Wrong data type : " + elementType);
        }
        return readerBytes;
    }


    /**
     * Items carry full preambles, so they are decoded with read and may mix types; dataLength is
     * in bits, and a length of 0 yields an empty list.
     */
    static List readCollection(BitArrayInputStream bais, final int dataLength) throws IOException {
        final List<Object> collection = new ArrayList<Object>();

        int readerBytes = dataLength;
        while (readerBytes > 0) {
            int elementDataLength = read(bais, collection);
            readerBytes = readerBytes - elementDataLength;
        }

        return collection;
    }

    /**
     * Reads lds whole bytes and turns them into the length with Bits.get, mirroring createLD on
     * the writing side.
     */
    static int readLD(BitArrayInputStream bais, final byte lds) throws IOException {
        if(lds < 0) throw new IllegalArgumentException("Wrong LD size : " + lds);

        if(lds == 0){
            return 0;
        } else {
            final byte[] buffer = new byte[lds];
            bais.read(buffer);
            final long ld = Bits.get(buffer);
            // The +1 counts the byte BitArrayInputStream may still hold with unread bits, which
            // available() no longer reports.
            final long remainingBits = ((long) bais.available() + 1) * BYTE_SIZE;
            if (ld < 0 || ld > remainingBits) {
                throw new IllegalArgumentException("Wrong value length : " + ld);
            }
            return (int) ld;
        }
    }


    /**
     * Order matters: Long[], Boolean[], String[] and List[] are all Object[] and are told apart
     * inside writeArray; only Long counts as a number, so an Integer or int[] reaches the
     * unsupported branch.
     */
    static void write(BitArrayOutputStream baos, final Object arg) throws IOException {
        if(arg == null) {
            // A null is the single byte 0: type NULL with no length bytes.
            baos.write(NULL);
        } else if(arg instanceof Long) { //number
            writeNumber(baos, (Long) arg);
        } else if(arg instanceof Boolean) { //boolean
            writeBoolean(baos, (Boolean) arg);
        } else if(arg instanceof String){ //string
            writeString(baos, (String) arg);
        } else if(arg instanceof Object[]){ //array of different values
            writeArray(baos, (Object[]) arg, false);
        } else if(arg instanceof long[]){ //array of longs
            writeArray(baos, (long[]) arg, false);
        } else if(arg instanceof byte[]){ //array of bytes
            writeBytes(baos, (byte[]) arg);
        } else if(arg instanceof List){ //collection
            writeCollection(baos, (List) arg, false);
        } else {
            throw new IllegalArgumentException("Unsupported type : " + arg.getClass());
        }
    }

    /**
     * Writes the value in the bit count Bits.getLength reports, after length data holding that
     * count; zero becomes a bare preamble with LDS 0, which readNumber turns back into ZERO.
     */
    static void writeNumber(final BitArrayOutputStream baos, final Long arg) throws IOException {
        final int bitsLength;
        final long value = arg;
        if(value != 0){
            bitsLength = Bits.getLength(value);
        } else {
            bitsLength = 0;
        }

        byte preamble = createPreamble(NUMBER, bitsLength);
        baos.write(preamble);
        if(value != 0) {
            baos.write(createLD(bitsLength));
            baos.writeBits(value, bitsLength);
        }
    }

    /**
     * A preamble followed by one content bit and no length data, which leaves the stream one bit
     * past a byte boundary.
     */
    static void writeBoolean(final BitArrayOutputStream baos, final Boolean arg) throws IOException {
        byte preamble = createPreamble(BOOLEAN, 0);
        baos.write(preamble);
        baos.writeBit((Boolean) arg);
    }

    /**
     * Length data holds the size in bits, 8 per UTF-8 byte, so "héllo" (6 bytes) is recorded as
     * 48.
     */
    static void writeString(final BitArrayOutputStream baos, final String arg) throws IOException {
        final byte[] strBytes = ((String) arg).getBytes(UTF8);
        final int stringBitsLength = strBytes.length * BYTE_SIZE;

        final byte preamble = createPreamble(STRING, stringBitsLength);
        baos.write(preamble);
        baos.write(createLD(stringBitsLength));
        baos.write(strBytes);
    }

    // If type is NOT NESTED than writes preamble and length data, puts array content
    // to output stream and returns provided content bits length
    static int writeArray(final BitArrayOutputStream baos, long[] array, boolean nested) throws IOException {
        // Content goes to its own stream first, so its exact bit length is known before any
        // preamble or prefix is written to baos.
        final BitArrayOutputStream arrayContentBaos = new BitArrayOutputStream();

        // The NUMBER type is written once for all elements; each element then gets a 2-bit
        // length-size prefix, length data and its value bits, and a 0 is just the prefix 00.
        arrayContentBaos.writeBits(NUMBER, VT_SIZE);
        for (long integer : array) {
            final int bitsLength;
            if(integer != 0){
                bitsLength = Bits.getLength(integer);
            } else {
                bitsLength = 0;
            }

            writeArrayItemLengthPrefix(arrayContentBaos, bitsLength);
            if(integer != 0) arrayContentBaos.writeBits(integer, bitsLength);
        }
        // nested selects the bare form used inside an outer array, where the caller writes an item
        // length prefix instead of a preamble.
        return write(baos, nested ? NESTED : ARRAY, arrayContentBaos);
    }

    static int writeArray(final BitArrayOutputStream baos, Object[] array, final boolean nested) throws IOException {
        final BitArrayOutputStream arrayContentBaos = new BitArrayOutputStream();

        // Branching is on the array's runtime class, so a Long[] held in an Object[] variable
        // still takes the number path.
        if(array instanceof Long[]){
            arrayContentBaos.writeBits(NUMBER, VT_SIZE);
            for (Object item : array) {
                final int bitsLength;
                final long integer = (Long) item;
                if(integer != 0){
                    bitsLength = Bits.getLength(integer);
                } else {
                    bitsLength = 0;
                }

                writeArrayItemLengthPrefix(arrayContentBaos, bitsLength);
                if(integer != 0) {
                    arrayContentBaos.writeBits(integer, bitsLength);
                }
            }
        } else if(array instanceof Boolean[]){
            arrayContentBaos.writeBits(BOOLEAN, VT_SIZE);
            for (Object item : array) {
                arrayContentBaos.writeBit((Boolean) item);
            }
        } else if(array instanceof String[]){
            arrayContentBaos.writeBits(STRING, VT_SIZE);
            for (Object item : array) {
                final byte[] strBytes = ((String) item).getBytes(UTF8);
                writeArrayItemLengthPrefix(arrayContentBaos, strBytes.length * BYTE_SIZE);
                arrayContentBaos.write(strBytes);
            }
        } else if(array instanceof List[]){
            arrayContentBaos.writeBits(COLLECTION, VT_SIZE);
            for (int i = 0; i < array.length; i++) {
                List collection = (List) array[i];
                final BitArrayOutputStream collectionContentBaos = new BitArrayOutputStream();
                int oidBytesWritten = writeCollection(collectionContentBaos, collection, true);
                writeArrayItem(arrayContentBaos, oidBytesWritten, collectionContentBaos);
            }
        } else {
            // Any other Object[] is read as an array of arrays: each item must be a long[] or an
            // Object[], otherwise it is rejected.
            arrayContentBaos.writeBits(ARRAY, VT_SIZE);
            for (Object item : array) {
                final BitArrayOutputStream oidContentBaos = new BitArrayOutputStream();
                final int oidBitsLength;

                if(item instanceof long[]){
                    oidBitsLength = writeArray(oidContentBaos, (long[]) item, true);
                } else if(item instanceof Object[]){
                    oidBitsLength = writeArray(oidContentBaos, (Object[]) item, true);
                } else {
                    throw new IllegalArgumentException("Wrong nested array item : " + item);
                }

                writeArrayItem(arrayContentBaos, oidBitsLength, oidContentBaos);
            }

        }
        return write(baos, nested ? NESTED : ARRAY, arrayContentBaos);
    }

    /**
     * Writes the item's 2-bit length-size prefix and length, then copies its already-serialized
     * bits without a preamble.
     */
    static void writeArrayItem(BitArrayOutputStream arrayContentBaos, int oidBitsLength, BitArrayOutputStream oidContentBaos) throws IOException {
        writeArrayItemLengthPrefix(arrayContentBaos, oidBitsLength);
        write(arrayContentBaos, oidContentBaos);
    }

    /**
     * A byte[] is written as an ARRAY whose element type is BINARY; the length covers the 4 type
     * bits plus 8 bits per byte, so 3 bytes give 28.
     */
    static int writeBytes(BitArrayOutputStream baos, byte[] binaries) throws IOException {
        final int bitsLength = binaries.length * BYTE_SIZE + VT_SIZE;

        byte preamble = createPreamble(ARRAY, bitsLength);
        baos.write(preamble);
        baos.write(createLD(bitsLength));
        baos.writeBits(BINARY, VT_SIZE);
        baos.write(binaries);
        return bitsLength;
    }

    //If type is NOT NESTED than writes preamble and length data, puts collection bytes
    //to output stream and returns provided collection length
    static int writeCollection(final BitArrayOutputStream baos, List list, boolean nested) throws IOException {
        final BitArrayOutputStream collectionContentBaos = new BitArrayOutputStream();
        // Each item gets its own preamble, so the collection can mix types and hold further
        // collections or arrays.
        for (Object item : list) {
            write(collectionContentBaos, item);
        }

        // A collection inside an array gets no preamble; the array writer adds its length prefix.
        if(nested){
            return write(baos, collectionContentBaos);
        } else {
            return write(baos, COLLECTION, collectionContentBaos);
        }
    }

    /**
     * Writes the bare form: content bits only, with no preamble or length data.
     */
    static int write(BitArrayOutputStream baos, BitArrayOutputStream itemContentBaos) throws IOException {
        return write(baos, NESTED, itemContentBaos);
    }

    //If type is NOT NESTED than writes preamble and length data, puts content bytes
    //to output stream and returns provided content bits length
    static int write(BitArrayOutputStream baos, byte type, BitArrayOutputStream itemContentBaos) throws IOException {
        // toByteArray pads the final partial byte, so the padding is subtracted: 2 bytes with
        // tailSize 3 give 16 - 5 = 11 bits.
        byte[] contentBytes = itemContentBaos.toByteArray();
        final int tailSize = itemContentBaos.getTailSize();

        int bitsLength = contentBytes.length * BYTE_SIZE;
        if(tailSize != 0){
            bitsLength = bitsLength - (BYTE_SIZE - tailSize);
        }

        // NESTED is -1, so it skips the preamble; every real type passed here is positive.
        if(type > 0){
            byte preamble = createPreamble(type, bitsLength);
            baos.write(preamble);
            baos.write(createLD(bitsLength));
        }

        // Whole bytes go through BitArrayOutputStream.write, which shifts them to baos's current
        // bit position; only the used tail bits of the last byte follow, so padding never reaches
        // the output.
        if(tailSize == 0) {
            baos.write(contentBytes, 0, contentBytes.length);
        } else {
            baos.write(contentBytes, 0, contentBytes.length - 1);

            byte lastByte = contentBytes[contentBytes.length - 1];
            // The shift moves the tail bits to the low end; any sign bits it drags in are ignored
            // because writeBits emits only the low tailSize bits.
            baos.writeBits((lastByte >> (BYTE_SIZE - tailSize)), tailSize);
        }

        return bitsLength;
    }

    /**
     * Array items carry only the 2 length-size bits of a preamble; a zero length writes just those
     * bits, which readLD reads back as 0.
     */
    static void writeArrayItemLengthPrefix(BitArrayOutputStream arrayContentBaos, int bitsLength) throws IOException {
        final int lds = getLDSize(bitsLength);

        arrayContentBaos.writeBits(lds, LDS_SIZE);
        if(bitsLength != 0) arrayContentBaos.write(createLD(bitsLength));
    }

    /**
     * Packs the type into the low nibble and the length-data size into the top two bits, so STRING
     * with one length byte gives 3 | 1<<6 = 67.
     */
    static byte createPreamble(final byte type, final int bitsLength) {
        final int lds = getLDSize(bitsLength);
        return (byte) (type | lds << LDS_OFFSET);
    }

    //Returns the number of bytes needed to hold the given length value
    static int getLDSize(final int dataLength) {
        if(dataLength < 0) throw new IllegalArgumentException("Wrong value length : " + dataLength);
        if(dataLength == 0) {
            return 0;
        } else {
            // Rounds up to whole bytes: if Bits.getLength reports 9 bits, lds is 9/8 + 1 = 2.
            final int bitsLength = Bits.getLength(dataLength);
            final int lds = (bitsLength / 8) + (bitsLength % 8 != 0 ? 1 : 0);
            // The size is written in LDS_SIZE bits, so it can be 3 at most.
            if (lds >= (1 << LDS_SIZE)) throw new IllegalArgumentException("Wrong value length : " + dataLength);
            return lds;
        }
    }

    /**
     * Encodes bitsValue into exactly getLDSize bytes with Bits.set, the count the preamble or
     * 2-bit prefix announces, so readLD consumes exactly these bytes.
     */
    static byte[] createLD(int bitsValue) {
        final int lds = getLDSize(bitsValue);
        final byte[] outputBuffer = new byte[lds];
        Bits.set(outputBuffer, 0, bitsValue, lds);

        return outputBuffer;
    }

}
