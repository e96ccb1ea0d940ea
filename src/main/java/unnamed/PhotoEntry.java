/*
 * An album row with the thumbnail and title and, below them, a rating field, inset 4 pixels and 5
 * down. The shared selection box is painted behind the row when it is highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Album row: the thumbnail and title, with the photo's rating below.
 */
public final class PhotoEntry extends ListItem
{
  public TextItem title;
  public RatingField rating;
  public SliderBase box;

  public PhotoEntry(String title, Image image, int rating, int max, int width, SliderBase box)
  {
    this.width = width;
    this.box = box;
    this.title = new TextItem(title, image, width - 8, width - 8, null, null, 0);
    this.rating = new RatingField(rating, max);
    // The height is both parts plus 5 pixels above and 5 below.
    height = this.title.getHeight() + this.rating.getHeight() + 10;
  }

  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
    title.setPosition(x + 4, y + 5);
    rating.setPosition(x + 4, y + 5 + title.getHeight());
  }

  public final void paint(Graphics g)
  {
    if (highlighted) {
      box.setHeight(height);
      // The box is drawn 5 pixels left of the row and sized to it, as in ListEntry.
      box.setPosition(x - 5, y);
      box.paint(g);
    }
    title.paint(g);
    rating.paint(g);
  }

  public final String getLabel()
  {
    return title.text;
  }
}
