/*
 * Fills the rectangle with bodyColor and draws a 5-pixel barColor strip along the top. It then
 * draws a 12-pixel rounded accent bar, inset 4 pixels, that overlaps the strip's last row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ThemeBackground
  extends Background
{
  public int barColor = 395346;
  public int bodyColor = 527220;
  public int accentColor = 2172035;
  
  public final void drawBackground(Graphics g, int x, int y, int width, int height)
  {
    g.setColor(bodyColor);
    g.fillRect(x, y, width, height);
    
    g.setColor(barColor);
    g.fillRect(x, y, width, 5);
    
    g.setColor(accentColor);
    g.fillRoundRect(x + 4, y + 4, width - 8, 12, 10, 10);
  }
}
