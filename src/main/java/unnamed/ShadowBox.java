/*
 * Box painted as nested rounded rectangles: a 1-pixel edge in a fixed colour, a 2-pixel white ring
 * and a fill in maximum. On top goes a bar in step, starting minimum pixels down and thumbOffset
 * pixels tall.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShadowBox
  extends SliderBase
{
  public ShadowBox(int width, int height, int idleThumb, int thumbLength)
  {
    super(width, height, idleThumb, thumbLength);
  }
  
  public final void paint(Graphics g)
  {
    g.setColor(10459781);
    g.fillRoundRect(x, y, width, height, 16, 16);
    g.setColor(0xFFFFFF);
    g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 12, 12);
    
    g.setColor(maximum);
    g.fillRoundRect(x + 3, y + 3, width - 6, height - 6, 8, 8);
    
    g.setColor(step);
    g.fillRoundRect(x + 5, y + minimum, width - 10, thumbOffset, 12, 12);
  }
}
