/*
 * Draws a centred dialog box with a title band, a scrolling message area and a bottom band
 * labelled "OK"; when variant is nonzero, a second label appears on the right. The constructor
 * computes the box and text-area bounds once. handleKey moves targetScroll in 20-pixel steps and
 * handles dismissal, while tick eases scrollOffset toward it, and paint uses scrollOffset to place
 * the clipped message.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Modal message dialog with an OK button and an optional second action.
 * Drawn over the current screen with a fade overlay.
 */
public final class MessageDialog extends Screen
{
  public MessageDialog(String title, String message, Screen returnScreen, int flags)
  {
    // Constructor with screen to return to after dismiss
    nextScreen = returnScreen;
    variant = flags;
    // The box is 30 pixels narrower and two thirds as tall as the screen, and centred: on a
    // 240x320 screen it is 210 by 213 at top 53.
    width -= 30;
    int screenH = height;
    height = height * 2 / 3;
    left = 15;
    top = (screenH - height) / 2;
    font = Font.getDefaultFont();
    messageText = new TextItem(title, null, width - 10, width - 10, null, null, 1);
    messageText.color = 0xFFFFFF;
    messageText.setPosition(left + 10, top + 5);
    optionText = new TextItem(message, null, width - 10, width - 10, null, null, 0);
    textTop = top + 10 + messageText.getHeight();
    // Bottom of the text area: one font line plus 10 pixels above the box bottom, leaving room for
    // the button labels.
    textBottom = (top + height) - (font.getBaselinePosition() + 2) - 10;
    targetScroll = textTop + 10;
    scrollOffset = targetScroll;
  }

  public MessageDialog(String title, String message, Screen returnScreen)
  {
    // Constructor with screen to return to after dismiss
    this(title, message, returnScreen, 0);
  }

  public final void paint(Graphics gfx)
  {
    if (needsBackground)
    {
      // Draw the fade overlay once
      gfx.drawImage(AppSettings.getFadeImage(), 0, 0, 0);
      // Cleared after the first paint, so later repaints draw only the box over what is already on
      // screen.
      needsBackground = false;
    }
    gfx.setColor(AppSettings.darkTheme[0]);
    gfx.fillRoundRect(left - 1, top - 1, width + 2, height + 3, 20, 20);
    gfx.setColor(AppSettings.darkTheme[1]);
    gfx.fillRoundRect(left + 1, top + 1, width - 2, messageText.getHeight() + 20, 16, 16);
    gfx.setColor(AppSettings.darkTheme[2]);
    gfx.fillRoundRect(left + 5, top + 3, width - 10, 10, 8, 8);
    gfx.setColor(AppSettings.highlightPalette[1]);
    gfx.fillRoundRect(left + 1, textBottom - 10, width - 2, font.getBaselinePosition() + 2 + 20, 16, 16);
    gfx.setColor(AppSettings.highlightPalette[2]);
    gfx.fillRoundRect(left + 3, textBottom + 3, width - 6, 10, 8, 8);
    gfx.setColor(0xFFFFFF);
    gfx.fillRect(left + 1, textTop, width - 2, textBottom - textTop);
    gfx.setColor(AppSettings.darkTheme[0]);
    gfx.drawLine(left + 1, textTop, (left + width) - 1, textTop);
    gfx.drawLine(left + 1, textBottom, (left + width) - 1, textBottom);
    gfx.setFont(font);
    gfx.setColor(0x666666);
    gfx.drawString("OK", left + 10, (top + height) - (font.getBaselinePosition() + 2) - 5, 0);
    if (variant != 0)
    {
      gfx.drawString("Ora sido", (left + width) - font.stringWidth("Ora sido") - 10, (top + height) - (font.getBaselinePosition() + 2) - 5, 0);
    }
    messageText.paint(gfx);
    optionText.setPosition(left + 10, scrollOffset);
    // The clip insets the message 5 pixels inside the separators, so scrolled text does not cover
    // the bands; it stays set on the Graphics after paint.
    gfx.clipRect(left, textTop + 5, width, (textBottom - textTop) - 10);
    optionText.paint(gfx);
  }

  public final boolean tick()
  {
    // Animate scroll position toward target (easing)
    if (scrollOffset == targetScroll)
    {
      return false;
    }
    // Moves a third of the remaining distance plus one pixel, then snaps if it overshoots: from
    // 100 toward 40 it goes to 79, then 65.
    int dy = (targetScroll - scrollOffset) / 3;
    int dir = 1;
    if (targetScroll <= scrollOffset)
    {
      dir = -1;
    }
    scrollOffset = dy + dir + scrollOffset;
    if (dir > 0 && scrollOffset > targetScroll || dir < 0 && scrollOffset < targetScroll)
    {
      scrollOffset = targetScroll;
    }
    // True while still moving, false once scrollOffset has reached targetScroll.
    return true;
  }

  private void clampScroll()
  {
    // Ensure scroll position stays within content bounds
    int end = targetScroll + optionText.getHeight();
    if (end < textTop)
    {
      targetScroll = targetScroll + (textTop - end);
    }
  }

  public final void handleKey(int keyCode, int action)
  {
    if (action == 6) // down
    {
      // Scrolls only while the message bottom lies below textBottom - 10.
      if (targetScroll + optionText.getHeight() > textBottom - 10)
      {
        targetScroll = targetScroll - 20;
      }
    }
    else
    if (action == 1) // up
    {
      // Caps downward scrolling near the initial position, textTop + 10.
      if (targetScroll < textTop + 10)
      {
        targetScroll = targetScroll + 20;
      }
    }
    else
    if (keyCode == -6)
    {
      // Key -6, the OK side, with variant 1 also constructs an SmsSender before leaving.
      if (variant == 1)
      {
        new SmsSender(6);
      }
      if (nextScreen != null)
      {
        Buzzme.showScreen(nextScreen);
      }
    }
    else
    if (keyCode == -7 && nextScreen != null)
    {
      Buzzme.showScreen(nextScreen);
    }
    clampScroll();
  }

  public final void onKey(int keyCode, int action)
  {
    handleKey(keyCode, action);
  }

  public TextItem messageText;
  public TextItem optionText;
  private int targetScroll;
  private int scrollOffset;
  private int left;
  private int top;
  public Font font;
  public int textTop;
  public int textBottom;
  public Screen nextScreen;
  public int variant;
  public boolean needsBackground = true;
}
