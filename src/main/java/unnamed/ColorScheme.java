/*
 * Implements render by drawing the same string several times: a shadow offset by (2, 2) in the
 * second constructor colour, four copies shifted one pixel left, right, up and down in the third,
 * then the text in the first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Draws text in one colour, outlined in a second, over a shadow in a third.
 */
public final class ColorScheme extends TextRenderer
{
  public int textColor;
  public int shadowColor;
  public int edgeColor;

  public ColorScheme(int textColor, int shadowColor, int edgeColor)
  {
    this.textColor = textColor;
    this.shadowColor = shadowColor;
    this.edgeColor = edgeColor;
  }

  public final void render(String text, int x, int y, Graphics gfx)
  {
    gfx.setColor(shadowColor);
    gfx.drawString(text, x + 2, y + 2, 0);
    gfx.setColor(edgeColor);
    gfx.drawString(text, x - 1, y, 0);
    gfx.drawString(text, x + 1, y, 0);
    gfx.drawString(text, x, y - 1, 0);
    gfx.drawString(text, x, y + 1, 0);
    // Drawn last so that the overlapping outline copies don't cover the glyphs.
    gfx.setColor(textColor);
    gfx.drawString(text, x, y, 0);
  }
}
