/*
 * Shows a modal waiting box as a single shared screen. It has a header with a fixed title, a white
 * content band with an animated bee sprite and a message label, and a footer. show reuses the one
 * instance, replaces its message and asks for the full-screen fade image to be drawn on the next
 * paint; later paints draw only the box.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WaitPopup extends Screen
{
    public TextLabel messageLabel;

    private int boxX;
    private int boxY;

    public Font font;

    public int contentTop;
    public int contentBottom;
    public int textX;

    public AnimatedSprite beeSprite;

    private Image fadeImage;

    private static WaitPopup instance;
    public static boolean needsBackground = true;

    public static WaitPopup show(String text)
    {
        if (instance == null) {
            instance = new WaitPopup();
        }
        instance.setMessage(text);
        needsBackground = true;
        return instance;
    }

    private WaitPopup()
    {
        instance = this;
        font = Font.getDefaultFont();
        // The inherited width and height are read before being changed: boxY briefly holds the
        // full height, the box is 30 pixels narrower with a 15-pixel margin on each side, and it
        // is then centered vertically.
        boxY = height;
        int screenWidth = width;
        width -= 30;
        // The height is a 50-pixel content band plus a header and a footer, each the font baseline
        // plus 12 pixels.
        height = 50 + (font.getBaselinePosition() + 12) * 2;
        boxX = 15;
        boxY = (boxY - height) / 2;
        try {
            beeSprite = new AnimatedSprite(Image.createImage("/bee.png"), 2, 1, new int[]{0, 0, 1, 1});
            fadeImage = Image.createImage("/fade.png");
        } catch (IOException e) {
        }
        contentTop = boxY + 10 + (font.getBaselinePosition() + 2);
        contentBottom = boxY + height - (font.getBaselinePosition() + 2) - 10;
        // The title is centered on the full screen width, not on the box.
        textX = (screenWidth - font.stringWidth("Di enteni sik sabar yo...?")) / 2;
    }

    private void setMessage(String msg)
    {
        messageLabel = new TextLabel(width - beeSprite.getWidth() - 15, msg);
        // The label sits to the right of the bee and is centered vertically in the 50-pixel band.
        messageLabel.setPosition(boxX + beeSprite.getWidth() + 10, contentTop + (50 - messageLabel.getHeight()) / 2);
    }

    public final void paint(Graphics g)
    {
        if (needsBackground) {
            g.drawImage(fadeImage, 0, 0, 0);
            needsBackground = false;
        }
        g.setColor(AppSettings.darkTheme[0]);
        g.fillRoundRect(boxX - 1, boxY - 1, width + 2, height + 3, 20, 20);
        g.setColor(AppSettings.darkTheme[1]);
        g.fillRoundRect(boxX + 1, boxY + 1, width - 2, font.getBaselinePosition() + 2 + 20, 16, 16);
        g.setColor(AppSettings.darkTheme[2]);
        g.fillRoundRect(boxX + 5, boxY + 3, width - 10, 10, 8, 8);
        g.setColor(AppSettings.highlightPalette[1]);
        g.fillRoundRect(boxX + 1, contentBottom - 10, width - 2, font.getBaselinePosition() + 2 + 20, 16, 16);
        g.setColor(AppSettings.highlightPalette[2]);
        g.fillRoundRect(boxX + 3, contentBottom + 3, width - 6, 10, 8, 8);
        g.setColor(16777215);
        g.fillRect(boxX + 1, contentTop, width - 2, contentBottom - contentTop);
        g.setColor(AppSettings.darkTheme[0]);
        g.drawLine(boxX + 1, contentTop, boxX + width - 1, contentTop);
        g.drawLine(boxX + 1, contentBottom, boxX + width - 1, contentBottom);
        g.setColor(16777215);
        g.drawString("Di enteni sik sabar yo...?", textX, boxY + 5, 0);
        if (messageLabel != null) {
            messageLabel.paint(g);
        }

        // Paint the bee animation on the left side of the content area
        beeSprite.setPosition(boxX + 5,
            contentTop + (50 - beeSprite.getHeight()) / 2);
        beeSprite.paint(g);
    }

    public final boolean tick()
    {
        // With ||, the bee's tick runs only when the label's tick returns false, and neither ticks
        // while no message is set.
        if (messageLabel != null && (messageLabel.tick() || beeSprite.tick())) {
            return true;
        }
        return false;
    }

    /**
     * The handlers are empty, so pointer presses and releases on the popup are ignored.
     */
    public final void pointerPressed(int x, int y) {}
    public final void pointerReleased(int x, int y) {}
}
