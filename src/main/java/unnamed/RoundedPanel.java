/*
 * Paints a filled box, a 5-pixel band along its bottom edge and a rounded rectangle inset by 4
 * pixels whose height is thumbOffset, using the inherited value, maximum and step fields as the
 * three colours.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedPanel extends SliderBase {

   public final void paint(Graphics g) {
      g.setColor(this.value);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setColor(this.maximum);
      g.fillRect(this.x, this.y + this.height - 5, this.width, 5);
      g.setColor(this.step);
      g.fillRoundRect(this.x + 4, this.y + 4, this.width - 8, this.thumbOffset, 10, 10);
   }
   public RoundedPanel(int x, int y, int width, int height) {
      super(x, y, width, height);
   }
}
