package jg.util.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jg.Gob;
import jg.util.IntHashtable;

/**
 * <p>
 * A wrapper for a JG Gob Font or a JME platform's system font.
 * </p>
 * 
 * <p>
 * Character Gobs are looked up with a binary search over the Gob array, which is expected to be sorted by character code
 * (stored in <tt>collisionX</tt>).
 * </p>
 * 
 */
public class RichFont {
    /**
     * Shared by all RichFont instances. It only grows, and its contents are valid only until the
     * next width or draw call.
     */
    private static char[] reusableCharBuffer;
    private Font systemFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    private int systemFontId = 1;
    private boolean systemFontColorEnabled;
    private int systemFontColor;
    private Gob[] gobFont;
    private IntHashtable gobByChar;

    public RichFont() {
    }

    public boolean isGobFont() {
        return gobFont != null;
    }

    public Gob[] getGobFont() {
        return gobFont;
    }

    /**
     * <p>
     * Update the specific GOB-based font. Font metrics are read from the <tt>collisionHeight</tt> of the first Gobs:<br>
     * <ul>
     * <li>Gob #0: overall character height (used with <tt>getHeight()</tt>).
     * <li>Gob #1: vertical baseline position.
     * <li>Gob #2: advance used for characters that have no Gob.
     * <li>Gob #3: a value of <tt>255</tt> marks a packed font whose character codes are still to be unpacked.
     * <li>Gob #6: monospace advance, or zero if the font is proportional.
     * </ul>
     * For a packed font, each Gob's character code is accumulated from its <tt>offsetX</tt>/<tt>offsetY</tt> into
     * <tt>collisionX</tt>, and the offsets are taken from <tt>collisionX</tt>/<tt>collisionY</tt>.
     * 
     * @param gobFont
     */
    public void setGobFont( Gob[] gobFont ) {
        this.gobFont = gobFont;
        // The 255 marker is cleared before unpacking, so a second call with the same array does
        // not unpack the codes again.
        if ( (this.gobFont != null) && (gobFont[3].collisionHeight == 255) ) {
            gobFont[3].collisionHeight = 0;
            // Each Gob holds a delta to the previous character code: offsetX is the high byte and
            // offsetY the low byte. For example, deltas 0x0020 and then 0x0001 give codes 32 and
            // 33.
            short accumulated = 0;
            for ( int i = 0; i < gobFont.length; i++ ) {
                final Gob gob = gobFont[i];
                accumulated += (gob.offsetX << 8) + (gob.offsetY & 0xff);
                // The real offsets are stored in collisionX/collisionY and are moved here only
                // after the delta has been read from offsetX/offsetY.
                gob.offsetX = gob.collisionX;
                gob.offsetY = gob.collisionY;
                gob.collisionX = accumulated;
            }
        }
    }

    /**
     * <p>
     * Find the Gob that corresponds to the given character code point, or <tt>null</tt> if none is found.
     * </p>
     * 
     * @param c
     * @return
     */
    public Gob getCharGob( char c ) {
        Gob gob = null;
        if ( gobFont != null ) {
            if ( gobByChar != null ) {
                gob = (Gob) gobByChar.get( c );
            }
            if ( gob == null ) {
                // The binary search requires the whole array to be sorted by character code,
                // including the metric Gobs at the front.
                int low = 0;
                int high = gobFont.length - 1;
                while ( low <= high ) {
                    int mid = (low + high) >> 1;
                    // Compared as a char, so codes above 0x7FFF that are stored as negative shorts
                    // still sort correctly.
                    final char midChar = (char) gobFont[mid].collisionX;
                    if ( midChar < c ) {
                        low = mid + 1;
                    } else if ( midChar > c ) {
                        high = mid - 1;
                    } else {
                        gob = gobFont[mid];
                        break;
                    }
                }
            }
        }
        return gob;
    }

    /**
     * <p>
     * Get the baseline position of the current font in pixels, measured from the top of the text drawn with this font.
     * </p>
     * @return baseline position of a line of text in pixels
     */
    public int getBaselinePosition() {
        int position = 0;
        if ( gobFont != null ) {
            position = gobFont[1].collisionHeight;
        } else if ( systemFont != null ) {
            position = systemFont.getBaselinePosition();
        }
        return position;
    }

    public boolean isMonospaced() {
        return getMonospaceAdvance() != 0;
    }

    private int getMonospaceAdvance() {
        short advance = 0;
        if ( gobFont != null ) {
            advance = gobFont[6].collisionHeight;
        }
        return advance;
    }

    public int getHeight() {
        int height = 0;
        if ( gobFont != null ) {
            height = gobFont[0].collisionHeight;
        } else if ( systemFont != null ) {
            height = systemFont.getHeight();
        }
        return height;
    }

    public int getWidth( char c ) {
        ensureCharBufferCapacity( 1 );
        reusableCharBuffer[0] = c;
        return getWidth( reusableCharBuffer, 0, 1 );
    }

    public int getWidth( char[] charArray, int offset, int length ) {
        int width = 0;
        if ( gobFont != null ) {
            int end = offset + length;
            while ( offset < end ) {
                final Gob charGob = getCharGob( charArray[offset++] );
                // A character with no Gob still advances by the width stored in Gob #2.
                width += charGob != null ? charGob.collisionWidth : gobFont[2].collisionHeight;
            }
        } else if ( (length != 0) && (systemFont != null) ) {
            width += systemFont.charsWidth( charArray, offset, length );
        }
        return width;
    }

    private int getStartXOffset( char[] txt, int start ) {
        short xOffset = 0;
        Gob firstGob;
        // The first glyph's offsetX is its left bearing. A negative value means the glyph draws
        // left of the anchor x.
        if ( (gobFont != null) && (start < txt.length) && ((firstGob = getCharGob( txt[start] )) != null) ) {
            xOffset = firstGob.offsetX;
        }
        return xOffset;
    }

    private int getPhysicalWidth( char[] txt, int start, int length, int startXOffset ) {
        if ( gobFont != null ) {
            int end = start + length;
            int physicalWidth = 0;
            int advance = 0;
            while ( start < end ) {
                final Gob charGob = getCharGob( txt[start++] );
                if ( charGob != null ) {
                    // Physical width is the right edge of the last glyph drawn, not the sum of
                    // advances. For example, advance 10, offsetX 1 and width 7 give 18. Characters
                    // without a Gob add advance but do not move this edge.
                    physicalWidth = advance + charGob.offsetX + charGob.width;
                    advance += charGob.collisionWidth;
                } else {
                    advance += gobFont[2].collisionHeight;
                }
            }
            // A glyph that overhangs to the left widens the text. A start offset of -2 adds 2.
            if ( startXOffset < 0 ) {
                physicalWidth -= startXOffset;
            }
            return physicalWidth;
        }
        return getWidth( txt, start, length );
    }

    public void drawText(Graphics g, String txt, int start, int length, int x, int y, int anchor) {
        fillCharBuffer( txt, start, length );
        drawText(g, reusableCharBuffer, 0, length, x, y, anchor );
    }

    public void drawText( Graphics g, String txt, int x, int y, int anchor ) {
        final int length = txt.length();
        fillCharBuffer( txt, 0, length );
        drawText(g, reusableCharBuffer, 0, length, x, y, anchor );
    }

    public void drawText(Graphics g, char[] txt, int start, int length, int x, int y, int anchor) {
        // BASELINE takes precedence over BOTTOM. Both move y to the top of the text.
        if ( (anchor & Graphics.BASELINE) != 0 ) {
            y -= getBaselinePosition();
        } else if ( (anchor & Graphics.BOTTOM) != 0 ) {
            y -= getHeight();
        }
        if ( (anchor & (Graphics.RIGHT | Graphics.HCENTER)) != 0 ) {
            final int xOffset = getStartXOffset( txt, start );
            // Graphics.HCENTER is 1 and RIGHT is 8, so the shift halves the width when centered
            // and leaves it whole when right-aligned.
            x -= (isMonospaced() ? getWidth( txt, start, length ) : getPhysicalWidth( txt, start, length, xOffset )) >> (anchor & Graphics.HCENTER);
        }
        if ( gobFont != null ) {
            final int end = start + length;
            while ( start < end ) {
                final Gob charGob = getCharGob( txt[start++] );
                if ( charGob != null ) {
                    charGob.paint( g, x, y, 0 );
                    x += charGob.collisionWidth;
                } else {
                    x += gobFont[2].collisionHeight;
                }
            }
        } else if ( (length != 0) && (systemFont != null) ) {
            // The font is set only when it differs, so repeated draws avoid the call.
            if ( g.getFont() != systemFont ) {
                g.setFont(systemFont);
            }
            int savedColor = 0;
            // savedColor is read only when the colour override is enabled. The check at the
            // restore step uses the same condition, so it never sees an unread value. Alpha is
            // masked off before comparing.
            if ( systemFontColorEnabled  &&  (( savedColor = g.getColor() & 0x00FFFFFF) != systemFontColor)) {
                g.setColor( systemFontColor );
            }
            // x and y were already moved to the top-left corner above, so the platform anchor is
            // always TOP|LEFT.
            g.drawChars( txt, start, length, x, y, Graphics.TOP | Graphics.LEFT );  
            if ( systemFontColorEnabled  &&  (savedColor != systemFontColor)) {
                g.setColor( savedColor );
            }
        }
    }

    private void ensureCharBufferCapacity( int capacity ) {
        if ( (reusableCharBuffer == null)  ||  (reusableCharBuffer.length < capacity) ) {
            // Growing the buffer drops its old contents.
            reusableCharBuffer = new char[capacity];
        }
    }

    private void fillCharBuffer( String txt, int start, int length ) {
        ensureCharBufferCapacity( length );
        txt.getChars( start, start + length,  reusableCharBuffer, 0 );
    }
}
