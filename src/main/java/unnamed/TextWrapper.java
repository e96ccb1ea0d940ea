/*
 * Splits text into lines that fit a pixel width, where the first line may have a different width
 * from the rest. wrapText treats each newline-separated paragraph as a unit and passes any
 * paragraph that is too wide to wrapInto. wrapInto breaks greedily at the last space or tab, or
 * mid-word when there is none.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    public static String[] wrap(String text, Font font, int firstLineWidth, int nextLinesWidth)
    {
        return wrapText(text, font, firstLineWidth, nextLinesWidth, true);
    }

    public static String[] wrapText(String text, Font font, int firstLineWidth, int nextLinesWidth, boolean whiteSpace)
    {
        // A non-positive width, text that fits on one line and has no newlines, or text of at most
        // one character is returned as a single line.
        if(firstLineWidth <= 0)
            return new String[] {text};

        boolean newlines = false;
        if(text.indexOf('\n') != -1)
            newlines = true;

        int width;
        if((width = font.stringWidth(text)) <= firstLineWidth && !newlines || text.length() <= 1)
            return new String[] {text};

        ObjectList lines = new ObjectList();
        int offset = 0;

        if(!newlines)
        {
            wrapInto(text, font, firstLineWidth, nextLinesWidth, lines, whiteSpace);
        }
        else
        {
            char[] lineChars = text.toCharArray();
            for(int index = 0; index < lineChars.length; index++)
            {
                char ch;

                if((ch = lineChars[index]) == '\n' || index == lineChars.length - 1)
                {
                    String lineText = index == lineChars.length - 1?
                    new String(lineChars, offset, (index + 1) - offset) :
                    new String(lineChars, offset, index - offset);

                    if((width = font.stringWidth(lineText)) <= firstLineWidth)
                        lines.add(lineText);

                    else
                        wrapInto(lineText, font, firstLineWidth, nextLinesWidth, lines, whiteSpace);

                    offset = index + 1;
                    // every line after the first paragraph is a following line
                    firstLineWidth = nextLinesWidth;

                }
            }
        }
        return (String[])lines.toArray(new String[lines.size]);
    }

    private static void wrapInto(String text, Font font, int firstLineWidth, int nextLinesWidth, ObjectList lines, boolean whiteSpace)
    {
        char[] chars = text.toCharArray();
        int start = 0;
        int lastBreak = -1;
        int lastBreakWidth = 0;
        int currentLineWidth = 0;
        for(int index = 0; index < chars.length; index++)
        {
            char ch = chars[index];

            // The width includes the current character before the limit is tested, and >= means a
            // character that brings the width exactly to the limit does not stay on the line.
            currentLineWidth += font.charWidth(ch);
            if(ch == '\n')
            {
                String line = new String(chars, start, index - start);
                lines.add(line);
                lastBreak = -1;
                start = index + 1;
                currentLineWidth = 0;
                // every line after the first uses nextLinesWidth as its limit
                firstLineWidth = nextLinesWidth;
                index = start;
            }
            else if(currentLineWidth >= firstLineWidth)
            {
                if(lastBreak == -1){
                    // the character that did not fit starts the next line, and is measured there
                    String line = new String(chars, start, index - start);
                    lines.add(line);
                    start = index;
                    currentLineWidth = font.charWidth(ch);
                }
                else
                {
                    // Example with 6-pixel characters, a limit of 30 and the text ab cdef: the
                    // space sets the break at width 18, and d reaches 30. ab is emitted, the space
                    // is dropped and 30-18 = 12 carries over for cd. ef then brings the width to
                    // 24, and the rest, cdef, becomes the last line.
                    currentLineWidth -= lastBreakWidth;
                    String line = new String(chars, start, lastBreak - start);
                    lines.add(line);
                    start = lastBreak + 1;
                    lastBreak = -1;
                }
                // Only the first emitted line uses firstLineWidth.
                firstLineWidth = nextLinesWidth;
            }
            else if((ch == ' ' || ch == '\t') && whiteSpace)
            {
                lastBreak = index;
                lastBreakWidth = currentLineWidth;
            }
        }
        // Whatever remains after the loop, possibly empty, becomes the last line.
        String line = new String(chars, start, chars.length - start);
        lines.add(line);
    }
}
