/*
 * Background that paints nothing, leaving the rectangle as it was.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NullBackground
  extends Background
{
  public final void drawBackground(Graphics g, int x, int y, int width, int height) {}
}
