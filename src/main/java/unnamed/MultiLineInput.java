/*
 * A text box sized for several lines that wraps its text and draws only the last rows, so the end
 * being typed stays in view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Text-entry box of several lines; the text wraps inside it.
 */
public final class MultiLineInput extends TextEntry
{
  public int lines;

  public MultiLineInput(String label, int width, int lines, int maxLength)
  {
    super(label, width);
    this.lines = lines;
    this.maxLength = maxLength;
    // One font height is added for each extra line to the single-line height set by TextEntry.
    height += (lines - 1) * font.getHeight();
    dirty = true;
  }

  public final void paint(Graphics g)
  {
    super.paint(g);
    // This skips the label area that TextEntry's height reserves.
    int top = label == null ? y : y + font.getBaselinePosition() + 2 + 4;
    int h = y + height - top;
    g.setColor(highlighted ? 0xCDFFFF : 0xFFFFFF);
    g.fillRect(x, top, width, h);
    g.setColor(highlighted ? 0xFF : 0);
    g.drawRect(x, top, width, h);
    String shown = cursorVisible ? text.substring(0, caret) + '|' + text.substring(caret) : text;
    String[] rows = TextWrapper.wrap(shown, font, width - 2 * padding, width - 2 * padding);
    // With 5 wrapped rows and 3 lines, first is 2 and rows 2 to 4 are drawn.
    int first = rows.length > lines ? rows.length - lines : 0;
    g.setFont(font);
    g.setColor(textColor);
    for (int i = first; i < rows.length; i++) {
      g.drawString(rows[i], x + padding, top + 2 + (i - first) * font.getHeight(), 0);
    }
    dirty = false;
  }
}
