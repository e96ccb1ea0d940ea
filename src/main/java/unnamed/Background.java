/*
 * Base for painters that fill a given rectangle of a Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Background
{
  public abstract void drawBackground(Graphics g, int x, int y, int width, int height);
}
