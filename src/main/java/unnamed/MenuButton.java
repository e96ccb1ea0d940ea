/*
 * List entry that draws an icon-and-text label over a box whose look depends on kind. Kind 1 uses
 * a RoundedPanel and a ColorScheme for the label, and other kinds use a ShadowBox. Kind 2 adds 5
 * pixels of padding above and below. Kind 0 draws black text and shows its box only while
 * highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuButton
  extends ListItem
{
  public TextItem label;
  public SliderBase box;
  public int kind;
  public int padding;
  
  public MenuButton(String label, Image image, int width, int kind, int[] theme)
  {
    this.width = width;
    this.kind = kind;
    
    ColorScheme scheme = null;
    if (kind == 1)
    {
      scheme = new ColorScheme(0xFFFFFF, theme[1], theme[0]);
      box = new RoundedPanel(this.width, height, 4, 4);
    }
    else
    {
      box = new ShadowBox(this.width, height, 4, 4);
    }
    
    if (kind == 2)
    {
      padding = 5;
    }
    
    this.label = new TextItem(label, image, this.width - 8, this.width - 8, 
      Font.getFont(32, 1, 0), scheme, 0);
    
    // For kind 2 with a 20-pixel label, the box is 30 pixels high and the item 40.
    height = this.label.getHeight() + 10 + 2 * padding;
    box.setHeight(this.label.getHeight() + 10);
    box.setColors(theme[0], theme[1], theme[2]);
    
    this.label.color = (kind == 0 ? 0 : 0xFFFFFF);
  }
  
  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
    box.setPosition(x, y + padding);
    label.setPosition(x + 4, y + padding + 3);
  }
  
  public final void paint(Graphics g)
  {
    if (highlighted)
    {
      // Large bold monospace while highlighted, medium when not.
      label.setFont(Font.getFont(32, 1, 16));
      if (kind != 0)
      {
        g.setColor(AppSettings.darkTheme[1]);
        // Boxed kinds get a rounded halo in darkTheme[1] behind the box, 3 pixels wider on each
        // side.
        g.fillRoundRect(x - 3, y, width + 6, height, 20, 20);
      }
    }
    else
    {
      label.setFont(Font.getFont(32, 1, 0));
    }
    
    if ((kind != 0) || (highlighted)) {
      box.paint(g);
    }
    label.paint(g);
  }
  
  public final String getLabel()
  {
    return label.text;
  }
  
  public final int getHeight()
  {
    // An unhighlighted kind 0 item reports only its label height, so it shrinks to the text line.
    if ((kind == 0) && (!highlighted)) {
      return label.getHeight();
    }
    return height;
  }
}
