/*
 * A list row with a bold title and its icon and an optional small grey subtitle, set 4 pixels in
 * and 5 down. The shared selection box is painted behind the row when it is highlighted or marked
 * as a header.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * List row: icon, title and an optional subtitle over a box drawn when selected.
 */
public final class ListEntry extends ListItem
{
  public TextItem title;
  public TextItem subtitle;
  public SliderBase box;
  public boolean header;

  public ListEntry(String title, String subtitle, Image icon, SliderBase box, ColorScheme renderer, int width)
  {
    this.width = width;
    this.box = box;
    // Font 32, 1, 0 is proportional, bold and medium; width minus 8 leaves 4 pixels on each side.
    this.title = new TextItem(title, icon, width - 8, width - 8, Font.getFont(32, 1, 0), renderer, 0);
    setSubtitle(subtitle);
  }

  public final String getSubtitle()
  {
    return subtitle == null ? null : subtitle.text;
  }

  public final void setSubtitle(String text)
  {
    subtitle = text == null ? null : new TextItem(text, null, width - 8, width - 8, Font.getFont(32, 0, 8), null, 0);
    if (subtitle != null) {
      subtitle.color = 0x666666;
    }
    // The height is both text heights plus 5 pixels above and 5 below, recomputed so that
    // replacing or removing the subtitle resizes the row.
    height = title.getHeight() + (subtitle == null ? 0 : subtitle.getHeight()) + 10;
    dirty = true;
  }

  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
    title.setPosition(x + 4, y + 5);
    if (subtitle != null) {
      subtitle.setPosition(x + 4, y + 5 + title.getHeight());
    }
  }

  public final void paint(Graphics g)
  {
    if (highlighted || header) {
      // The box is shared, so it is resized and moved to this row before each paint.
      box.setHeight(height);
      box.setPosition(x - 5, y);
      box.paint(g);
    }
    title.paint(g);
    if (subtitle != null) {
      subtitle.paint(g);
    }
  }

  public final String getLabel()
  {
    return title.text;
  }
}
