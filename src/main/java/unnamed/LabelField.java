/*
 * Stacks two TextItems of the same width, the label above the value with a 2-pixel gap, and
 * positions and paints them together.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Read-only field: a bold label with its value wrapped below it.
 */
public final class LabelField extends Widget
{
  public TextItem label;
  public TextItem value;

  public LabelField(String label, String value, int width, int labelColor, int valueColor)
  {
    this.width = width;
    this.label = new TextItem(label, null, width, width, Font.getFont(32, 1, 0), null, 0);
    this.label.color = labelColor;
    // A null value becomes empty text so the item can still be built and measured.
    this.value = new TextItem(value == null ? "" : value, null, width, width, null, null, 0);
    this.value.color = valueColor;
    // Covers both items plus the 2-pixel gap that setPosition leaves, so the two must change
    // together.
    height = this.label.getHeight() + this.value.getHeight() + 2;
  }

  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
    label.setPosition(x, y);
    // The value starts the label's height plus 2 below y, matching the height worked out in the
    // constructor.
    value.setPosition(x, y + label.getHeight() + 2);
  }

  public final void paint(Graphics g)
  {
    label.paint(g);
    value.paint(g);
  }
}
