package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Dialog panel with a title, a content field (list or text input) and a button bar.
 */
public final class TextPanel extends Screen
{
  /**
   * Constructor.
   *
   * @param text     the message/prompt text to display at top
   * @param listMode if true, shows an ItemList instead of a WidgetList
   * @param scrollable passed to the WidgetList when not in list mode: it scrolls instead of moving a selection
   */
  public TextPanel(String text, boolean listMode, boolean scrollable)
  {
    // Read before height shrinks, for centring.
    int screenHeight = height;
    // The panel keeps a 15 px margin on each side; on 240x320 it is 210x290 at (15, 15).
    width -= 30;
    height -= 30;
    left = 15;
    top = (screenHeight - height) / 2;
    textItem = new TextItem(text, null, width - 10, width - 10, null, null, 1);
    textItem.color = 0xffffff;
    textItem.setPosition(left + 10, top + 5);
    buttonBar = new ButtonBar(width);
    buttonBar.setStyle(new NullBackground(), 0x666666);
    buttonBar.setListener(this);
    // Pinned so the bar's bottom edge meets the panel's bottom edge.
    buttonBar.setPosition(left, (top + height) - buttonBar.getHeight());
    separatorTop = (top + 10 + textItem.getHeight());
    separatorBottom = (top + height) - buttonBar.getHeight();
    if (listMode)
    {
      // Content fills what the title and bar leave, less 10 px; with a 30 px title and a 40 px
      // bar, 290 gives 210.
      content = new ItemList(width - 2, (height - textItem.getHeight() - buttonBar.getHeight()) - 10);
    }
    else
    {
      content = new WidgetList(width - 2, (height - textItem.getHeight() - buttonBar.getHeight()) - 10, scrollable);
    }
    content.setListener(this);
    content.setPosition(left + 1, separatorTop);
  }

  /**
   * Returns the text content currently set in the text item.
   *
   * @return the text string
   */
  public final String getText() { return textItem.text; }

  public final void paint(Graphics gfx)
  {
    if (needsBackground)
    {
      // Draw fade overlay behind the panel
      gfx.drawImage(AppSettings.getFadeImage(), 0, 0, 0);
      // The fade is drawn only on the first paint; later paints draw over it.
      needsBackground = false;
    }
    // Panel border (outer dark frame)
    gfx.setColor(AppSettings.darkTheme[0]);
    gfx.fillRoundRect(left - 1, top - 1, width + 2, height + 3, 20, 20);
    // Title background
    gfx.setColor(AppSettings.darkTheme[1]);
    gfx.fillRoundRect(left + 1, top + 1, width - 2, textItem.getHeight() + 20, 16, 16);
    // Title accent fill
    gfx.setColor(AppSettings.darkTheme[2]);
    gfx.fillRoundRect(left + 5, top + 3, width - 10, 10, 8, 8);
    // Button bar background
    gfx.setColor(AppSettings.highlightPalette[1]);
    gfx.fillRoundRect(left + 1, separatorBottom - 10, width - 2, buttonBar.getHeight() + 10, 16, 16);
    // Button bar accent fill
    gfx.setColor(AppSettings.highlightPalette[2]);
    gfx.fillRoundRect(left + 3, separatorBottom + 3, width - 6, 10, 8, 8);
    // Content area background (white)
    gfx.setColor(0xffffff);
    gfx.fillRect(left + 1, separatorTop, width - 2, separatorBottom - separatorTop);
    // Separator lines
    gfx.setColor(AppSettings.darkTheme[0]);
    gfx.drawLine(left + 1, separatorTop, (left + width) - 1, separatorTop);
    gfx.drawLine(left + 1, separatorBottom, (left + width) - 1, separatorBottom);
    // Content is painted before the title and bar, so they cover any overflow.
    content.paint(gfx);
    textItem.paint(gfx);
    buttonBar.paint(gfx);
  }

  public final boolean tick()
  {
    if (content == null)
    {
      return false;
    }
    else
    {
      return content.tick();
    }
  }

  public final void handleKey(int key, int action)
  {
    // While the bar's menu is open, keys go only to the bar; otherwise both content and bar get
    // every key.
    if (!buttonBar.menuOpen && content != null)
    {
      // Forward key to input field
      content.onPress(key, action);
    }
    // Forward key to button bar for navigation
    buttonBar.onPress(key, action);
  }

  public final void onKey(int key, int action)
  {
    handleKey(key, action);
  }

  public TextItem textItem;
  public ButtonBar buttonBar;
  public WidgetList content;
  public int separatorTop;
  public int separatorBottom;
  private int left;
  private int top;
  public boolean needsBackground = true;
}
