package jg.util.text;

import javax.microedition.lcdui.Graphics;

import jg.Gob;
import jg.JgCanvas;

/**
 * Holder of a set of strings that is guaranteed to be non-overlapping and arranged from the start to end of the text, based on the rendering
 * of the string using given font and a maximum width limitation to the lines of the text.
 */
public class WrappedText {
    /**
     * A break at a space drops the space. A break at '@' or '-' keeps the delimiter at the end of
     * the line.
     */
    private static final char[] DEFAULT_DELIMITERS = {
            ' ', '@', '-'
    };

    private JgCanvas canvas;
    private int leading;
    private String text;
    /**
     * Pairs of (start index, character count), one pair per line. Stored as shorts, so indices and
     * counts above 32767 wrap.
     */
    private short[] offsets;
    private char[] wordDelimiters;
    private int maxLineWidth;
    private RichFont font;
    private int fontHeight;

    public WrappedText( JgCanvas canvas ) {
        this.canvas = canvas;
        reset();
    }


    private int alphaLevel = 255;

    public void paint( Graphics g, int x, int y, int anchor ) {
        if ( text != null ) {
            if ( font.isGobFont() && (alphaLevel != 255) ) {
                updateAlpha( font.getGobFont(), alphaLevel );
            }
            int offsetY = y;
            int offsetX;
            // x is the left edge of a box maxLineWidth wide. Each line is anchored at its center
            // or right edge.
            if ( (anchor & Graphics.HCENTER) == Graphics.HCENTER ) {
                offsetX = x + (maxLineWidth >> 1);
            } else if ( (anchor & Graphics.RIGHT) == Graphics.RIGHT ) {
                offsetX = x + maxLineWidth;
            } else {
                offsetX = x;
            }
            final int clipY = g.getClipY();
            final int clipHeight = g.getClipHeight();
            final int lineHeight = getLineHeight();
            final int clipY2 = clipY + clipHeight;

            int firstVisibleLine;
            if ( y < clipY ) {
                // Skips whole lines above the clip. For example, clipY 50, y 10 and line height 12
                // skip 3 lines, so drawing starts at y 46.
                firstVisibleLine = (clipY - y) / lineHeight;
                offsetY += firstVisibleLine * lineHeight;
            } else {
                firstVisibleLine = 0;
            }
            // Steps by 2 because each line is a pair. Stops once a line's top is below the clip.
            for ( int i = firstVisibleLine << 1, len = offsets.length; (i < len) && (offsetY <= clipY2); i += 2, offsetY += lineHeight ) {
                final short offset = offsets[i];
                final short length = offsets[i + 1];
                // Empty lines, such as those from consecutive newlines, still take up a line's
                // height.
                if ( length > 0 ) {
                    font.drawText( g, text, offset, length, offsetX, offsetY, anchor );
                }
            }
        }
    }


    /**
     * Carry out the word wrapping operation and return the resulting number of lines.
     */
    public int wrapText( RichFont font, String txt, int lineWidth ) {
        this.text = txt;
        this.maxLineWidth = lineWidth;

        final int length = txt.length();
        this.font = font;
        fontHeight = this.font.getHeight();
        short[] offs = null;
        // Makes exactly 2 passes. The first pass counts the lines to size the offsets array,
        // the second pass fills in the start index and character count of each line.
        for ( int i = 0; i < 2; i++ ) {
            int currentOffset = 0, dataIndex = 0;
            int deltaAdvance = 1;
            boolean newLine = false;
            // After a hard newline or a break at a space, the next line skips that character (two
            // for "\r\n"). Otherwise it starts at the first character that did not fit.
            for ( int startAt = 0; startAt < length; startAt = currentOffset + (newLine ? deltaAdvance : 0 ) ) {
                currentOffset = startAt;
                deltaAdvance = 1;
                newLine = false;
                // On an overflow break, currentOffset is left at the character that did not fit,
                // so that character is excluded from the line.
                for ( int breadth = 0; (breadth <= lineWidth) && (currentOffset < length); currentOffset++ ) {
                    char c = txt.charAt( currentOffset );

                    // Skip a space at the start of a line
                    if ( (startAt == currentOffset) && (c == ' ') ) {
                        ++startAt;
                        // A line made of only a trailing space ends here with length 0.
                        if ( ++currentOffset < length ) {
                            c = txt.charAt( currentOffset );
                        } else {
                            break;
                        }
                    }

                    // Hard newline support in addition to of overflow text wrapping
                    if ( (c == '\n') || (c == '\r') ) {
                        deltaAdvance = 1;
                        if ( (c == '\r') && (currentOffset + 1 < length) && (txt.charAt( currentOffset + 1 ) == '\n') ) {
                            deltaAdvance = 2;
                        }
                        newLine = true;
                        break;
                    }

                    // check maximum width limitation after including current character width
                    breadth += this.font.getWidth( c );
                    // a line holds at least one character, however narrow
                    if ( (breadth > lineWidth) && (currentOffset > startAt) ) {
                        break;
                    }
                }

                // Cutting a word off?
                if ( !newLine && (currentOffset < length) ) {
                    // Finds the last delimiter within the line, ignoring one at the line start
                    int index = -1;
                    for ( int j = 0; j < wordDelimiters.length; j++ ) {
                        final char delimiter = wordDelimiters[j];
                        // The search includes currentOffset, but the check below accepts only
                        // delimiters strictly inside the line.
                        final int delimiterIndex = StringHelper.lastIndexOf( txt, delimiter, startAt + 1, currentOffset );
                        if ( index < delimiterIndex ) {
                            // Minus sign for numbers is not treated as a line break
                            if ( (delimiter == '-') && (delimiterIndex + 1 < length) && Character.isDigit( txt.charAt( delimiterIndex + 1 ) ) ) {
                                continue;
                            }
                            index = delimiterIndex;
                        }
                    }

                    // A space becomes the line end and is skipped through newLine. Any other
                    // delimiter is kept on this line.
                    if ( (index != -1) && (index > startAt) && (index < currentOffset) ) {
                        currentOffset = index;
                        if ( txt.charAt( index ) == ' ' ) {
                            newLine = true;
                        } else {
                            ++currentOffset;
                        }
                    }
                }
                // The first pass only counts lines. The array is filled on the second pass.
                if ( offs != null ) {
                    offs[dataIndex] = (short) startAt;
                    offs[dataIndex + 1] = (short) (currentOffset - startAt);
                }
                dataIndex += 2;
            }
            if ( offs == null ) {
                offs = new short[dataIndex];
            }
        }
        this.offsets = offs;
        // Empty text yields zero lines and an empty offsets array.
        return getLineCount();
    }

    public int getHeight() {
        return getLineHeight() * getLineCount();
    }

    public int getLineCount() {
        return offsets.length >> 1;
    }

    public int getLineHeight() {
        return fontHeight + leading;
    }

    public int getMaxLineWidth() {
        return maxLineWidth;
    }

    public void reset() {
        text = null;
        leading = 0;
        fontHeight = 0;
        maxLineWidth = 0;
        font = null;
        offsets = new short[0];
        wordDelimiters = DEFAULT_DELIMITERS;
    }

    private static void updateAlpha( Gob[] gobs, int level ) {
        Gob.createAlphaGobs( gobs );
        for ( int i = 0; i < gobs.length; i++ ) {
            gobs[i].setAlphaLevel( level );
        }
    }

}
