package jg.util.text;

/**
 * Simple helpers for string handling that is not directly available on the JME platform.
 */
public class StringHelper {
    private StringHelper() {
    }

    /**
     * <p>
     * Return the last index of the given delimiter character from given string within given boundaries.
     * </p>
     * 
     * @return The last index of the given delimiter character from given string, or <tt>-1</tt> if no such character is found.
     */
    public static int lastIndexOf( final String str, final char delimiter, final int begin, final int end ) {
        int result = -1;
        // Scans from end down to begin, with both ends inclusive. Both must be valid indices into
        // str. If begin > end, it returns -1 without reading.
        for ( int i = end; i >= begin; i-- ) {
            if ( str.charAt( i ) == delimiter ) {
                result = i;
                break;
            }
        }
        return result;
    }
}
