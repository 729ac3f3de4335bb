/*
 * Converts Java strings to and from CloudObj values in three encodings, each exposed as a shared
 * constant factory: raw charset bytes in one CloudObjBinary, charset bytes as a CloudObjList of
 * CloudObjLong values, or Unicode code points as a CloudObjList. Each factory class is also its
 * own to-converter and from-converter, so createFromConverter and createToConverter return the
 * same instance. That instance holds only a fixed charset name, or nothing. Every decoder returns
 * the value of a CloudObjString directly, and every conversion maps null to null.
 */
package com.ralvilin.cloud.objs.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;

import java.io.UnsupportedEncodingException;

public class CloudObjStringUtil {

    private CloudObjStringUtil() {
    }

    public static final CloudObjConverterFactory UTF8_BINARY = new StringToBinaryConverterFactory("UTF-8");

    public static final CloudObjConverterFactory UTF8_LIST = new StringToListConverterFactory("UTF-8");

    public static final CloudObjConverterFactory UNICODE_LIST = new StringToUnicodeListConverterFactory();

    /**
     * Encodes a string as one CloudObjLong per byte of its charset encoding, each holding that
     * byte as an unsigned value from 0 to 255.
     */
    private static final class StringToListConverterFactory implements CloudObjConverterFactory, FromCloudObjConverter, ToCloudObjConverter {

        private final String charsetName;

        public StringToListConverterFactory(String charsetName) {
            this.charsetName = charsetName;
        }

        public CloudObj toCloudObj(Object context, Object o) throws CloudDecodeException {
            if (o == null) {
                return null;
            }

            try {
                String str = (String) o;
                byte[] bytes = str.getBytes(charsetName);
                int len = bytes.length;
                CloudObj[] cargo = new CloudObj[len];
                // Fills the array from the end, and the pre-decrement stops after index 0. Because
                // each byte is masked with 0xff, the UTF-8 bytes 0xC3 0xA9 become the longs 195
                // and 169 rather than negative numbers.
                while (--len >= 0) {
                    cargo[len] = new CloudObjLong((long) (bytes[len] & 0xff));
                }

                return new CloudObjList(cargo);
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name is only detected here, on first use, not in the
                // constructor.
                throw new CloudDecodeException("Can not serialize to: " + charsetName, e);
            }
        }

        public String fromCloudObj(Object context, CloudObj cloudObj) throws CloudDecodeException {
            if (cloudObj == null) {
                return null;
            }

            // A plain string value is accepted as is, so callers may hand over either form.
            if (cloudObj instanceof CloudObjString) {
                return ((CloudObjString) cloudObj).getValue();
            }

            try {
                // A value that is not a list, or an element that is not a CloudObjLong, throws
                // ClassCastException. The broad catch reports it as CloudDecodeException, together
                // with charset errors.
                CloudObj[] cargo = ((CloudObjList) cloudObj).getValue();
                int len = cargo.length;
                byte[] bytes = new byte[len];
                while (--len >= 0) {
                    // byteValue keeps only the low 8 bits, so 195 turns back into byte 0xC3, and a
                    // value outside 0 to 255 wraps into that range.
                    bytes[len] = ((CloudObjLong) cargo[len]).getValue().byteValue();
                }

                return new String(bytes, charsetName);
            } catch (Exception e) {
                throw new CloudDecodeException("Can not create string with charset: " + charsetName, e);
            }
        }

        public FromCloudObjConverter createFromConverter() {
            return this;
        }

        public ToCloudObjConverter createToConverter() {
            return this;
        }
    }

    /**
     * Stores the whole charset encoding in a single CloudObjBinary. Unlike the other two
     * factories, this class is public and can be built for any charset name.
     */
    public static final class StringToBinaryConverterFactory implements CloudObjConverterFactory, FromCloudObjConverter, ToCloudObjConverter {

        private final String charsetName;

        public StringToBinaryConverterFactory(String charsetName) {
            this.charsetName = charsetName;
        }

        public CloudObj toCloudObj(Object context, Object o) throws CloudDecodeException {
            if (o == null) {
                return null;
            }

            try {
                return new CloudObjBinary(((String) o).getBytes(charsetName));
            } catch (UnsupportedEncodingException e) {
                throw new CloudDecodeException("Can not serialize to: " + charsetName, e);
            }
        }

        public String fromCloudObj(Object context, CloudObj cloudObj) throws CloudDecodeException {
            if (cloudObj == null) {
                return null;
            }

            if (cloudObj instanceof CloudObjString) {
                return ((CloudObjString) cloudObj).getValue();
            }

            try {
                // A value that is neither a string nor a binary fails this cast and is reported as
                // CloudDecodeException.
                byte[] bytes = ((CloudObjBinary) cloudObj).getValue();
                return new String(bytes, charsetName);
            } catch (Exception e) {
                throw new CloudDecodeException("Can not create string with charset: " + charsetName, e);
            }
        }

        public FromCloudObjConverter createFromConverter() {
            return this;
        }

        public ToCloudObjConverter createToConverter() {
            return this;
        }
    }

    /**
     * Encodes by Unicode code point rather than by byte, so no charset is involved. A character
     * outside the Basic Multilingual Plane becomes one element instead of a surrogate pair.
     */
    private static final class StringToUnicodeListConverterFactory implements CloudObjConverterFactory, FromCloudObjConverter, ToCloudObjConverter {

        public CloudObj toCloudObj(Object context, Object o) throws CloudDecodeException {
            if (o == null) {
                return null;
            }

            String str = (String) o;
            // The array length is the code point count, not the char count. For "a" followed by
            // one emoji, length() is 3 but len is 2.
            int len = str.codePointCount(0, str.length());
            CloudObj[] cargo = new CloudObj[len];
            int offset = str.length();
            while (--len >= 0) {
                // Walks backwards from the end of the string. codePointBefore reads a whole
                // surrogate pair, and charCount (2 for a supplementary code point, otherwise 1)
                // moves offset past it, which keeps offset in step with the index being filled.
                int codePoint = str.codePointBefore(offset);
                offset -= Character.charCount(codePoint);
                cargo[len] = new CloudObjLong((long) codePoint);
            }

            return new CloudObjList(cargo);
        }

        public String fromCloudObj(Object context, CloudObj cloudObj) throws CloudDecodeException {
            if (cloudObj == null) {
                return null;
            }

            if (cloudObj instanceof CloudObjString) {
                return ((CloudObjString) cloudObj).getValue();
            }

            CloudObj[] cargo = ((CloudObjList) cloudObj).getValue();
            int len = cargo.length;
            int[] codePoints = new int[len];
            while (--len >= 0) {
                // The long is narrowed to int. The String constructor throws
                // IllegalArgumentException for an invalid code point; neither that nor a
                // ClassCastException from a wrong element type is wrapped in CloudDecodeException
                // here.
                codePoints[len] = (int) ((CloudObjLong) cargo[len]).getValue().longValue();
            }

            return new String(codePoints, 0, codePoints.length);
        }

        public FromCloudObjConverter createFromConverter() {
            return this;
        }

        public ToCloudObjConverter createToConverter() {
            return this;
        }
    }
}
