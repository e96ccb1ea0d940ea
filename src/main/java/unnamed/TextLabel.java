/*
 * Draws one line clipped to the label's box. When the text is wider, each tick moves it 2 pixels
 * left, and a second copy follows 20 pixels behind so the text loops.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * One-line label; a text wider than the label scrolls by on each tick.
 */
public final class TextLabel extends Widget
{
  public String text;
  public Font font = Font.getDefaultFont();
  public int background = -1;
  private int offset;

  public TextLabel(int width, String text)
  {
    this.width = width;
    this.height = font.getHeight() + 2;
    setText(text);
  }

  public TextLabel(int width, String text, int background)
  {
    this(width, text);
    this.background = background;
  }

  public final void setText(String text)
  {
    this.text = text == null ? "" : text;
    offset = 0;
    dirty = true;
  }

  public final boolean tick()
  {
    int textWidth = font.stringWidth(text);
    if (textWidth > width) {
      // The offset wraps at the text width plus the 20-pixel gap: for text 150 wide it runs 0, 2 …
      // 168, then 0.
      offset = (offset + 2) % (textWidth + 20);
      return true;
    }
    // Text that fits asks for a repaint only when something has changed.
    return dirty;
  }

  public final void paint(Graphics g)
  {
    // The caller's clip is saved so it can be restored after drawing inside the label.
    int ox = g.getClipX(), oy = g.getClipY(), ow = g.getClipWidth(), oh = g.getClipHeight();
    g.clipRect(x, y, width, height);
    if (background != -1) {
      g.setColor(background);
      g.fillRect(x, y, width, height);
    }
    g.setFont(font);
    g.setColor(0x333333);
    g.drawString(text, x - offset, y + 1, 0);
    if (offset > 0) {
      g.drawString(text, x - offset + font.stringWidth(text) + 20, y + 1, 0);
    }
    g.setClip(ox, oy, ow, oh);
    dirty = false;
  }
}
