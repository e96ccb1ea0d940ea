package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Base class for custom text rendering.
 */
public abstract class TextRenderer
{
  /**
   * Subclasses draw text at the given point; this base sets no font, color or anchor.
   */
  public abstract void render(String text, int x, int y, Graphics gfx);
}
