/*
 * Lays out a chat panel as a scrolling message list on top, a hint label below it and an edit
 * field at the bottom, all inset by 4 pixels from the left. Key presses are split between the list
 * and the field. Painting redraws the list only when it is dirty, and tick drives all three
 * children. The field's font style and text color can be read back as an inline CSS string.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ChatInputPanel extends Widget
{

    public EditField input;
    public WidgetList list;
    public TextLabel placeholder;

  public ChatInputPanel
(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.input = new EditField((String)null, this.width - 8, false, 500);
        this.input.highlighted = true;
        this.input.active = true;
        this.input.textColor = 0;
        this.input.backgroundColor = 0;
        // The width of this sample string is kept free on the label's right, where paint draws the
        // field's indicator.
        int hintSpace = Font.getDefaultFont().stringWidth("888|ABC");
        this.placeholder = new TextLabel(this.width - 15 - hintSpace, "", 16053492);
        // The list takes the height left after the field, the label and 12 pixels of gaps: 2 above
        // the list, 4 below it, 4 between label and field and 2 below the field, matching
        // setPosition.
        this.list = new WidgetList(this.width - 8, this.height - this.input.getHeight() - this.placeholder.getHeight() - 12, true);
        this.list.itemGap = 6;
        this.list.highlighted = true;
        this.list.active = true;
    }

  public final void onPress(int keyCode, int gameAction)
    {
        // Negative key codes with UP or DOWN scroll the message list
        if (gameAction == 1 && keyCode < 0 || gameAction == 6 && keyCode < 0) {
            this.list.onPress(keyCode, gameAction);
        } else {
            // Every other key, including UP or DOWN with a non-negative code, goes to the field,
            // and the panel fires its action only if that key left the field dirty.
            this.input.handleKey(keyCode, gameAction);
            if (this.input.dirty) {
                this.fireAction();
            }

        }
    }

    public final void addEntry(ChatMessage entry)
    {
        // Trimming happens before adding, so the size check counts the entries without the new
        // one.
        if (this.list.size() > 20) {
            this.list.trimItems(20);
        }

        this.list.add(entry);
    }

    public final void setListener(Screen screen)
    {
        super.setListener(screen);
        // The list gets the same listener so that its own events also reach the screen.
        this.list.setListener(screen);
    }

    public final void setPosition(int x, int y)
    {
        super.setPosition(x, y);
        this.input.setPosition(x + 4, y + this.height - this.input.getHeight() - 2);
        this.placeholder.setPosition(x + 4, y + this.height - this.input.getHeight() - this.placeholder.getHeight() - 6);
        this.list.setPosition(x + 4, y + 2);
    }

    public final void paint(Graphics g)
    {
        g.setColor(16053492);
        // The band below the list is filled on every paint, but the list area is cleared to white
        // and redrawn only when the list is dirty, so an unchanged list keeps the pixels from the
        // last paint.
        g.fillRect(0, this.y + this.list.getHeight() + 3, this.width, this.height - this.list.getHeight());
        if (this.list.dirty) {
            g.setColor(16777215);
            g.fillRect(0, this.y, this.width, this.list.getHeight() + 4);
            this.list.paint(g);
        }

        this.placeholder.paint(g);
        this.input.paint(g);
        this.input.drawIndicator(this.x + this.width - 10, this.y + this.height - this.input.getHeight() - this.placeholder.getHeight() - 8, g);
    }

    public final boolean tick()
    {
        // Bitwise | rather than || makes all three children tick on every call, even after one
        // reports a change.
        return this.input.tick() | this.list.tick() | this.placeholder.tick();
    }

    public final void setHint(String text)
    {

        this.placeholder.setText(text);
    }

    public final void setFontStyle(int style)
    {
        // Keeps the current size and sets the face to 32, Font.FACE_MONOSPACE, with the given
        // style.
        this.input.font = Font.getFont(32, style, this.input.font.getSize());
    }

    /**
     * Only the single styles 1, 2 and 4 (bold, italic, underlined) are named, so a combined style
     * such as bold plus italic, 3, falls to plain, and the size is always 10pt.
     */
    public final String getStyleCss(){
        String weight;
        switch (this.input.font.getStyle()) {
            case 1:
                weight = "bold";
                break;
            case 2:
                weight = "italic";
                break;
            case 4:
                weight = "underline";
                break;
            default:
                weight = "plain";
        }

        String fontWeight = weight;
        weight = "10pt";

        // OR-ing in 0x1000000 and dropping the first hex digit zero-pads the color to six digits:
        // 0x00FF00 becomes 100ff00, then 00ff00, giving #00ff00.
        String hexColor = '#' + Integer.toHexString(0x1000000 | this.input.textColor).substring(1);
        return new StringBuffer().append("font-weight:").append(fontWeight).append(";color:").append(hexColor).append(";font-size:").append(weight).append(";").toString();
    }
}
