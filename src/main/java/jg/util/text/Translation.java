/*
 * Holds a table of UTF-8 encoded text entries read from a resource or stream, and decodes entries
 * on request. The constructor copies every entry's bytes into one array. It records each entry's
 * start offset plus a closing end offset, in a char table when the whole input fits in 16 bits and
 * in an int table otherwise. get and insert look up an entry's offset and size and pass them to
 * decodeUtfText. decodeUtfText inserts the decoded characters into a StringBuffer at a given
 * position.
 */
package jg.util.text;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import jg.Resources;

public class Translation {
    /**
     * Shared by all instances for entries up to 128 bytes; get turns it into a new String before
     * returning, so the next call can reuse it.
     */
    private static StringBuffer sharedBuffer;

    private int textCount;

    private byte[] utfBytes;

    private int[] utfOffsetsInt;
    private char[] utfOffsetsChar;

    private String[] cachedStrings;

    public Translation( int resourceId ) {
        this( Resources.getBytes( resourceId ) );
    }

    public Translation( byte[] data ) {
        this( new DataInputStream( new ByteArrayInputStream( data ) ), data.length );
    }

    public Translation( DataInputStream in, int bytes ) {
        try {
            // One more than the entry count, which leaves room for the closing end offset.
            textCount = in.readChar() + 1;
            // Offsets never exceed the input size, so 16-bit chars suffice up to 65535 bytes.
            if ( bytes <= 0xffff ) {
                utfOffsetsChar = new char[textCount];
            } else {
                utfOffsetsInt = new int[textCount];
            }

            // Drops the 2-byte count and each entry's 2-byte length prefix; for example, 3 entries
            // in 50 bytes leave 50 - 8 = 42 bytes of text.
            final int charDataLength = bytes - (textCount << 1); 
            utfBytes = new byte[charDataLength];
            textCount--;
            int offset = 0;
            for ( int i = 0; i < textCount; i++ ) {
                if ( utfOffsetsChar != null ) {
                    utfOffsetsChar[i] = (char) offset;
                } else {
                    utfOffsetsInt[i] = offset;
                }
                // Each entry is a signed 16-bit length followed by that many bytes.
                int length = in.readShort();
                if ( length > 0 ) {
                    in.readFully( utfBytes, offset, length );
                }
                offset += length;
            }
            if ( utfOffsetsChar != null ) {
                // The closing offset lets getEntrySize measure the last entry the same way as the
                // others.
                utfOffsetsChar[textCount] = (char) offset;
            } else {
                utfOffsetsInt[textCount] = offset;
            }
        } catch ( Exception ex ) {
        }
    }

    public String get( int i ) {
        String result;
        if ( cachedStrings != null ) {
            result = cachedStrings[i];
        } else {
            int length = getEntrySize( i );
            StringBuffer sb;
            // The byte length bounds the character count, since each decoded char consumes at
            // least one byte.
            if ( length <= 128 ) {
                if ( sharedBuffer == null ) {
                    sharedBuffer = new StringBuffer();
                }
                sb = sharedBuffer;
            } else {
                sb = new StringBuffer( length );
            }
            get( i, sb );
            result = sb.toString();
        }
        return result;
    }

    public StringBuffer get( int i, StringBuffer sb ) {
        sb.setLength( 0 );
        // Clears the buffer first, so get replaces its contents, whereas insert adds to them.
        return insert( i, sb, 0 );
    }

    public StringBuffer insert( int i, StringBuffer sb, int index ) {
        if ( cachedStrings != null ) {
            sb.insert( index, cachedStrings[i] );
        } else {
            int offset = getEntryOffset( i );
            int length = getEntrySize( i );
            try {
                // Decoding errors are swallowed, which leaves whatever characters were inserted
                // before the failure.
                decodeUtfText( utfBytes, offset, length, sb, index );
            } catch ( Exception ex ) {
            }
        }
        return sb;
    }

    private int getEntryOffset( int index ) {
        return utfOffsetsChar != null ? utfOffsetsChar[index] : utfOffsetsInt[index];
    }

    private int getEntrySize( int index ) {
        if ( utfOffsetsChar != null ) {
            int entryOffset = utfOffsetsChar[index];
            // Size is the gap to the next offset, less two when the first offset is non-zero;
            // offsets 0, 5 and 12 give entry 1 seven bytes.
            int dataLength = utfOffsetsChar[index + 1] - entryOffset;
            return dataLength - ((utfOffsetsChar[0] != 0) ? 2 : 0);
        }
        int dataLength = utfOffsetsInt[index + 1] - getEntryOffset( index );
        return dataLength - ((utfOffsetsInt[0] != 0) ? 2 : 0);
    }

    /**
     * <p>
     * Decodes UTF-8 encoded bytes and inserts the characters into the given buffer.
     * </p>
     * 
     * @param buf byte buffer holding the UTF-8 encoded string to decode
     * @param offset start of the encoded data in <tt>buf</tt>
     * @param length number of bytes to decode
     * @param sb buffer receiving the decoded characters
     * @param i insertion index in <tt>sb</tt>
     */
    public static void decodeUtfText( byte[] buf, int offset, int length, StringBuffer sb, int i ) {
        int in = 0;
        // fast path for leading plain ASCII
        while ( in < length ) {
            int inputByte = buf[offset + in] & 0xff; // "& 0xff" masks the possible sign extension to higher bits
            if ( inputByte <= 0x7f ) {
                in++;
                sb.insert( i++, (char) inputByte );
            } else {
                break;
            }
        }
        char outputChar;
        while ( in < length ) {
            int c = buf[offset + in] & 0xff;
            in++;
            // The high nibble classifies the byte: 0 to 7 is a single byte, 12 and 13 lead a
            // two-byte sequence, and 14 leads a three-byte sequence.
            switch ( c >> 4 ) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                outputChar = (char) c;
                break;
            case 12:
            case 13:
                // 110x xxxx 10xx xxxx
                byte cc = buf[offset + in];
                in++;
                // For example, bytes C3 A9 give (3 << 6) | 0x29 = 0xE9.
                outputChar = (char) (((c & 0x1F) << 6) | (cc & 0x3F));
                break;
            case 14:
                // 1110 xxxx 10xx xxxx 10xx xxxx
                cc = buf[offset + in];
                in++;
                byte ccc = buf[offset + in];
                in++;
                // For example, bytes E2 82 AC give (2 << 12) | (2 << 6) | 0x2C = 0x20AC; lead
                // bytes of four-byte sequences fall to the default case.
                outputChar = (char) (((c & 0x0F) << 12) | ((cc & 0x3F) << 6) | ((ccc & 0x3F) << 0));
                break;
            default:
                // 10xx xxxx, 1111 xxxx: invalid lead byte
                outputChar = 0;
            }
            // i advances so that the next character lands after this one.
            sb.insert( i++, outputChar );
        }
    }
}
