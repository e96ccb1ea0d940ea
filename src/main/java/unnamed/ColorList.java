/*
 * Choice list of the ten named colours from AppSettings, each shown with a 50×18 swatch filled in
 * its colour. colorForName maps a chosen name back to its palette value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ColorList
  extends ChoiceList
{
  public ColorList(int width)
  {
    super(width, true);
    setScrollMode(false, 5);
    for (int i = 0; i < 10; i++) {
      addItem(AppSettings.colorNames[i], createSwatch(AppSettings.colorPalette[i]));
    }
  }
  
  public static int colorForName(String name)
  {
    for (int i = 0; i < 10; i++) {
      if (name.equals(AppSettings.colorNames[i])) {
        return AppSettings.colorPalette[i];
      }
    }
    // An unknown name gives 0, which cannot be told apart from a palette entry equal to 0; a null
    // name throws.
    return 0;
  }
  
  private static AnimatedSprite createSwatch(int color)
  {
    Image buffer = Image.createImage(50, 18);
    Graphics g = buffer.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, 50, 18);
    return new AnimatedSprite(buffer, 1, 1, new int[] { 0 });
  }
}
