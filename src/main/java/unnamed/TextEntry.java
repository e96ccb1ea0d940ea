/*
 * Holds text and a caret and turns key codes into edits. Negative codes are ignored, and 127 sends
 * "Mbusak" to the handler that owns the form or dialog. '#' cycles the input mode, and digits in
 * the letter modes do multi-tap; any other printable code is inserted as it is. Subclasses draw
 * the box and the text, while this class paints only the label.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Labelled text-entry widget with phone-keypad (multi-tap) input.
 * '#' switches between abc, ABC and 123; '0' gives a space.
 * A key that already carries a character (a QWERTY keyboard) types it directly.
 */
public abstract class TextEntry extends Widget
{
  /**
   * The array is indexed by the digit pressed, and a single press gives the first character of its
   * string.
   */
  private static final String[] KEYS = { " 0", ".,?!1@'-_:;()/", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
  private static final String[] MODES = { "abc", "ABC", "123" };

  public String label;
  public String text = "";
  public int caret;
  public Font font = Font.getDefaultFont();
  public int padding = 2;
  public int maxLength = 100;
  public int textColor = 0;
  public int backgroundColor = 0xFFFFFF;
  public boolean cursorVisible;
  public int focusOffset;
  public ChoiceList suggestionList;
  public WidgetList parent;
  private int mode;
  private int lastKey;
  private long lastKeyTime;

  public TextEntry(String label, int width)
  {
    this.label = label;
    this.width = width;
    height = font.getHeight() + 4;
    if (label != null) {
      // A label adds a text line above the box plus 6 pixels of spacing.
      height += font.getBaselinePosition() + 2 + 4;
    }
  }

  public void onPress(int keyCode, int gameAction)
  {
    handleKey(keyCode, gameAction);
  }

  public void handleKey(int keyCode, int gameAction)
  {
    if (keyCode < 0) {
      return;
    }
    // The handler is found through the parent list's listener: a TextPanel's button bar, a
    // FormScreen's soft keys, or else the listener itself.
    Object owner = parent == null ? null : parent.listener instanceof TextPanel ? ((TextPanel)parent.listener).buttonBar.commandHandler
      : parent.listener instanceof FormScreen ? ((FormScreen)parent.listener).softKeys.commandHandler : parent.listener;
    if (keyCode == 127 && owner instanceof CommandHandler) {
      // the delete key gives the form's or the dialog's owner its "Mbusak", which clears the focused field
      ((CommandHandler)owner).onCommand(this, "Mbusak");
      return;
    }
    long now = System.currentTimeMillis();
    if (keyCode == '#') {
      // The mode cycles abc, ABC, 123 and back, and a pending multi-tap is dropped so the next
      // digit starts a new character.
      mode = (mode + 1) % MODES.length;
      lastKey = 0;
    } else if (keyCode >= '0' && keyCode <= '9' && mode != 2) {
      String keys = KEYS[keyCode - '0'];
      // Pressing the same key again within a second replaces the character before the caret with
      // the next one on that key. Pressing 2 three times gives a, b, then c, and the fourth press
      // wraps back to a.
      if (keyCode == lastKey && now - lastKeyTime < 1000 && caret > 0) {
        // A character not on the key gives index -1, so the cycle restarts at the key's first
        // character.
        int next = (keys.indexOf(Character.toLowerCase(text.charAt(caret - 1))) + 1) % keys.length();
        text = text.substring(0, caret - 1) + text.substring(caret);
        caret--;
        put(keys.charAt(next));
      } else {
        put(keys.charAt(0));
      }
      lastKey = keyCode;
    } else if (keyCode >= ' ') {
      put((char)keyCode);
      lastKey = 0;
    }
    lastKeyTime = now;
    cursorVisible = active;
    dirty = true;
  }

  private void put(char c)
  {
    // A full field drops the character, but during multi-tap the old character has already been
    // removed, so cycling still works.
    if (text.length() >= maxLength) {
      return;
    }
    if (mode == 1) {
      c = Character.toUpperCase(c);
    }
    text = text.substring(0, caret) + c + text.substring(caret);
    caret++;
  }

  public void paint(Graphics g)
  {
    if (label != null) {
      g.setFont(font);
      g.setColor(0x777777);
      g.drawString(label, x, y, 0);
    }
  }

  public void deactivate()
  {
    active = !active;
    cursorVisible = active;
    dirty = true;
  }

  public final void setText(String text)
  {
    this.text = text == null ? "" : text;
    caret = this.text.length();
    dirty = true;
  }

  /** Deletes the character before the caret. */
  public final void clear()
  {
    if (caret > 0) {
      text = text.substring(0, caret - 1) + text.substring(caret);
      caret--;
    }
    dirty = true;
  }

  public final void setNumeric()
  {
    mode = 2;
  }

  /** Draws the input-mode indicator. */
  public final void drawIndicator(int x, int y, Graphics g)
  {
    Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    g.setFont(small);
    g.setColor(0x666666);
    g.drawString(MODES[mode], x, y, Graphics.TOP | Graphics.RIGHT);
  }
}
