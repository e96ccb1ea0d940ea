/*
 * Stacks an optional title bar above a WidgetList or ItemList that fills the rest of the height.
 * Position, listener, ticks and key presses all pass down to that list, and after each key press
 * the panel copies the list's active flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * A titled content area inside the chat screen; the widget twin of FormScreen.
 * A null title gives no title bar.
 */
public final class Panel extends Widget
{
  public MenuButton titleBar;
  public WidgetList content;

  public Panel(String title, int width, int height, boolean useItemList, boolean scrollable)
  {
    this(title, width, height, useItemList, scrollable, AppSettings.highlightPalette);
  }

  public Panel(String title, int width, int height, boolean useItemList, boolean scrollable, int[] colors)
  {
    this.width = width;
    this.height = height;
    int top = 0;
    if (title != null) {
      titleBar = new MenuButton(title, null, width, 1, colors);
      // The list gets only the height left under the title bar, so the panel keeps its given total
      // height.
      top = titleBar.getHeight();
    }
    if (useItemList) {
      // When an ItemList is chosen, the scrollable flag is not used.
      content = new ItemList(width, height - top);
    } else {
      content = new WidgetList(width, height - top, scrollable);
    }
  }

  public final String getTitle()
  {
    return titleBar == null ? null : titleBar.getLabel();
  }

  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
    if (titleBar != null) {
      titleBar.setPosition(x, y);
      y += titleBar.getHeight();
    }
    content.setPosition(x, y);
  }

  public final void setListener(Screen listener)
  {
    super.setListener(listener);
    content.setListener(listener);
  }

  public final boolean tick()
  {
    return content.tick();
  }

  public final void onPress(int keyCode, int gameAction)
  {
    content.onPress(keyCode, gameAction);
    // Mirroring the flag means the panel reports the same active state as its list.
    active = content.active;
  }

  public final void paint(Graphics g)
  {
    if (titleBar != null) {
      titleBar.paint(g);
    }
    content.paint(g);
  }
}
