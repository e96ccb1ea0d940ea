/*
 * Offers a four-entry choice list of font styles, each shown with a sample letter drawn in that
 * style. getStyleFlags maps the chosen entry back to a MIDP Font style constant.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontStyleList extends ChoiceList {

 public FontStyleList(int width) {
  super(width, true);
  addItem("Plain", createFontSample(Font.getDefaultFont()));
  addItem("Bold", createFontSample(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, 0)));
  addItem("Italic", createFontSample(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, 0)));
  addItem("Underlined", createFontSample(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_UNDERLINED, 0)));
 }

 private static AnimatedSprite createFontSample(Font font) {
  // The image is one 'A' wide and one line high; size 0 is Font.SIZE_MEDIUM, and anchor 0 counts
  // as top-left.
  Image image = Image.createImage(font.charWidth('A'), font.getHeight());
  Graphics g = image.getGraphics();
  g.setFont(font);
  g.drawChar('A', 0, 0, 0);
  return new AnimatedSprite(image, 1, 1, new int[]{0});
 }

 public final int getStyleFlags() {
  int styles;
  // Cases follow the order of the addItem calls; 0 and any other index give STYLE_PLAIN.
  switch (selectedIndex) {
   case 1:
    styles = Font.STYLE_BOLD;
    break;

   case 2:
    styles = Font.STYLE_ITALIC;
    break;

   case 3:
    styles = Font.STYLE_UNDERLINED;
    break;

   default:
    styles = Font.STYLE_PLAIN;
    break;
  }
  return styles;
 }
}
