/*
 * Converts byte arrays to and from standard Base64 text, using the A-Z, a-z, 0-9, '+', '/'
 * alphabet with '=' padding. A static initializer fills ENCODE_TABLE (6-bit value to character)
 * and DECODE_TABLE (ASCII code to 6-bit value, -1 for everything else) before any call. encode
 * reads the input three bytes at a time and pads a final group of one or two bytes. decode first
 * strips whitespace with removeWhiteSpace, then reads four characters at a time and accepts
 * padding only in the last group. Both public methods return null for null input, and decode also
 * returns null for any text it cannot parse.
 */
package app.common;

public final class Base64Codec {
    private static final int ASCII_SIZE = 128;
    private static final int ALPHABET_SIZE = 64;
    private static final int BLOCK_BITS = 24;
    private static final int BYTE_BITS = 8;
    /**
     * Indexed by a 6-bit value from 0 to 63.
     */
    private static char[] ENCODE_TABLE;
    private static final int HALF_BLOCK_BITS = 16;
    private static final int QUARTET_SIZE = 4;
    /**
     * As a byte this is 0x80, so (b & SIGN_MASK) == 0 holds exactly when the byte is non-negative.
     */
    private static final int SIGN_MASK = -128;
    private static char PAD_CHAR;
    /**
     * Covers ASCII codes only; isData checks the range before it indexes the table.
     */
    private static byte[] DECODE_TABLE;

    static {
        PAD_CHAR = '=';
        DECODE_TABLE = new byte[ASCII_SIZE];
        ENCODE_TABLE = new char[64];
        for (int i = 0; i < ASCII_SIZE; i++) {
            // Any code outside the alphabet stays -1, and isData treats that value as invalid.
            DECODE_TABLE[i] = -1;
        }
        // 'A'..'Z' map to 0..25; for example 'C' (67) maps to 2.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            // 'a' (97) maps to 26 and 'z' maps to 51.
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            // '0' maps to 52 and '9' maps to 61.
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        for (int j = 0, i = 26; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) (j + 97);
        }
        for (int j = 0, i = 52; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) (j + 48);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Only space, CR, LF and tab are stripped; any other control character reaches isData and
     * makes decode fail.
     */
    private static boolean isWhiteSpace(char octect) {
        return octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t';
    }

    private static boolean isPad(char octect) {
        return octect == PAD_CHAR;
    }

    private static boolean isData(char octect) {
        // The range check comes first, so a non-ASCII char never indexes past the 128-entry table.
        return octect < ASCII_SIZE && DECODE_TABLE[octect] != -1;
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        char encodedBytes[];
        int lengthDataBits = binaryData.length * BYTE_BITS;
        if (lengthDataBits == 0) {
            return "";
        }
        // Either 0, 8 or 16, meaning zero, one or two bytes are left after the full triplets.
        int fewerThan24bits = lengthDataBits % BLOCK_BITS;
        int numberTriplets = lengthDataBits / BLOCK_BITS;
        // Any partial group still takes four chars. For example, 5 bytes give 40 bits: one triplet
        // with 16 bits left over, so the output is 8 chars.
        encodedBytes = new char[fewerThan24bits != 0 ? (numberTriplets + 1) * 4 : numberTriplets * 4];
        int dataIndex = 0;
        int encodedIndex = 0;
        byte second = 0;
        byte third = 0;
        byte first = 0;
        for (int i = 0; i < numberTriplets; i++) {
            dataIndex++;
            first = binaryData[dataIndex - 1];
            dataIndex++;
            second = binaryData[dataIndex - 1];
            dataIndex++;
            third = binaryData[dataIndex - 1];
            // The low 4 bits of the second byte become the top of the third output index, and the
            // low 2 bits of the first byte become the top of the second index.
            byte secondLow = (byte) (second & 0xf);
            byte firstLow = (byte) (first & 3);
            // >> copies the sign bit into negative bytes, and the XOR clears those copies. For
            // 0xFF, first>>2 is -1 and ^0xc0 leaves 0x3F = 63.
            byte b1 = (first & SIGN_MASK) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
            // Same sign cleanup for a shift of 4. For 0x80, second>>4 is -8 (0xF8), and ^0xf0
            // leaves 0x08.
            byte b2 = (second & SIGN_MASK) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
            byte b3 = (third & SIGN_MASK) == 0 ? (byte) (third >> 6) : (byte) (third >> 6 ^ 0xfc);
            encodedBytes[encodedIndex++] = ENCODE_TABLE[b1];
            // For first = 0x4D, firstLow is 1, so this index is 16 | b2.
            encodedBytes[encodedIndex++] = ENCODE_TABLE[b2 | (firstLow << 4)];
            encodedBytes[encodedIndex++] = ENCODE_TABLE[(secondLow << 2) | b3];
            // Masking with 0x3f yields 0..63 even for negative bytes, so no sign fix is needed
            // here.
            encodedBytes[encodedIndex++] = ENCODE_TABLE[third & 0x3f];
        }
        // One leftover byte gives two chars plus "==". For 0xFF: b1 is 63 ('/'), and firstLow 3 <<
        // 4 is 48 ('w'), so the output is "/w==".
        if (fewerThan24bits == 8) {
            dataIndex++;
            first = binaryData[dataIndex - 1];
            byte firstLow = (byte) (first & 3);
            byte b1 = (first & SIGN_MASK) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
            encodedBytes[encodedIndex++] = ENCODE_TABLE[b1];
            encodedBytes[encodedIndex++] = ENCODE_TABLE[firstLow << 4];
            encodedBytes[encodedIndex++] = PAD_CHAR;
            encodedBytes[encodedIndex++] = PAD_CHAR;
        } else if (fewerThan24bits == 16) {
            // Two leftover bytes give three chars plus one '='.
            dataIndex++;
            first = binaryData[dataIndex - 1];
            dataIndex++;
            second = binaryData[dataIndex - 1];
            byte secondLow = (byte) (second & 0xf);
            byte firstLow = (byte) (first & 3);
            byte b1 = (first & SIGN_MASK) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
            byte b2 = (second & SIGN_MASK) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
            encodedBytes[encodedIndex++] = ENCODE_TABLE[b1];
            encodedBytes[encodedIndex++] = ENCODE_TABLE[b2 | (firstLow << 4)];
            // The low two bits of this index are always zero, and decode checks for that.
            encodedBytes[encodedIndex++] = ENCODE_TABLE[secondLow << 2];
            encodedBytes[encodedIndex++] = PAD_CHAR;
        }
        return new String(encodedBytes);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray gives a fresh array, so removeWhiteSpace can compact it in place without
        // touching the caller's String.
        char base64Data[] = encoded.toCharArray();
        // Despite its name, this is the count of non-whitespace chars. Entries past that count are
        // left over from before and are never read.
        int numberQuadruple = removeWhiteSpace(base64Data);
        // A count that is not a multiple of 4, including unpadded input, is rejected.
        if (numberQuadruple % 4 != 0) {
            return null;
        }
        int quadrupleNum = numberQuadruple / 4;
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (quadrupleNum == 0) {
            return new byte[0];
        }
        // Sized as if the last group were full; a padded last group returns a shorter copy
        // instead.
        byte decodedData[] = new byte[quadrupleNum * 3];
        int encodedIndex = 0;
        int dataIndex = 0;
        byte b2;
        byte b3;
        byte b4;
        byte b5;
        // all quadruples but the last one carry full data
        int i;
        // When the loop ends, i equals quadrupleNum - 1, and the padded branches below use i to
        // size their result.
        for (i = 0; i < quadrupleNum - 1; i++) {
            char char1 = base64Data[encodedIndex++];
            char char2 = base64Data[encodedIndex++];
            if (!isData(char1) || !isData(char2)) {
                return null;
            }
            b2 = DECODE_TABLE[char1];
            b3 = DECODE_TABLE[char2];
            char char3 = base64Data[encodedIndex++];
            char char4 = base64Data[encodedIndex++];
            if (!isData(char3) || !isData(char4)) {
                return null;
            }
            b4 = DECODE_TABLE[char3];
            b5 = DECODE_TABLE[char4];
            // b2..b5 are all 0..63, so the shifts stay non-negative. The cast keeps the low 8
            // bits: b2=63, b3=48 gives 252|3 = 255, stored as -1.
            decodedData[dataIndex++] = (byte) ((b2 << 2) | (b3 >> 4));
            decodedData[dataIndex++] = (byte) (((b3 & 0xf) << 4) | ((b4 >> 2) & 0xf));
            decodedData[dataIndex++] = (byte) (b4 << 6 | b5);
        }

        // This is the last group, the only place '=' is accepted; in earlier groups '=' fails
        // isData and returns null.
        char char1 = base64Data[encodedIndex++];
        char char2 = base64Data[encodedIndex++];
        if (!isData(char1) || !isData(char2)) {
            return null;
        }

        b2 = DECODE_TABLE[char1];
        b3 = DECODE_TABLE[char2];

        char char3 = base64Data[encodedIndex++];
        char char4 = base64Data[encodedIndex++];

        byte bd[];
        if (!isData(char3) || !isData(char4)) {
            // "==" means one byte. The low 4 bits of b3 carry no data and must be zero: in "/w==",
            // b3 is 48 (0x30), which passes and gives 0xFF.
            if (isPad(char3) && isPad(char4)) {
                if ((b3 & 0xf) != 0) {
                    return null;
                }
                // Here dataIndex equals i * 3, so the byte written below is the one after the
                // copied full groups.
                bd = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, bd, 0, i * 3);
                bd[dataIndex] = (byte) ((b2 << 2) | (b3 >> 4));
                return bd;
            }

            // A single trailing '=' means two bytes, and the low 2 bits of b4 must be zero.
            if (!isPad(char3) && isPad(char4)) {
                b4 = DECODE_TABLE[char3];
                if ((b4 & 3) != 0) {
                    return null;
                }
                bd = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, bd, 0, i * 3);
                bd[dataIndex++] = (byte) ((b2 << 2) | (b3 >> 4));
                bd[dataIndex] = (byte) (((b3 & 0xf) << 4) | ((b4 >> 2) & 0xf));
                return bd;
            }

            // '=' followed by a data char, or any non-alphabet char in the last two places, is
            // rejected.
            return null;
        } else {

            // No padding, so all three bytes are written and the full-size array is returned.
            b4 = DECODE_TABLE[char3];
            b5 = DECODE_TABLE[char4];
            decodedData[dataIndex++] = (byte) ((b2 << 2) | (b3 >> 4));
            decodedData[dataIndex++] = (byte) (((b3 & 0xf) << 4) | ((b4 >> 2) & 0xf));
            decodedData[dataIndex++] = (byte) (b4 << 6 | b5);
        }
        return decodedData;
    }

    /**
     * Shifts each non-whitespace char left over the removed ones, keeping their order, and returns
     * the new length; null gives 0.
     */
    private static int removeWhiteSpace(char[] data) {
        int newSize = 0;
        if (data == null) {
            return 0;
        }
        for (int i = 0, len = data.length; i < len; i++) {
            if (!isWhiteSpace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
