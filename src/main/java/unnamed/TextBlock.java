/*
 * Stacks several text items vertically, each with its own color, style and size, and paints them
 * in order. The widget's height is the sum of the items' heights, and setPosition places each item
 * directly below the previous one.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends Widget
{
    public TextItem[] blocks;

  public TextBlock
(int maxWidth, String[] texts, int[] colors, int[] styles, int[] sizes)
    {
        this.width = maxWidth;
        this.blocks = new TextItem[texts.length];
        this.height = 0;

        for(int i = 0; i < texts.length; ++i) {

            // Face 32 is Font.FACE_MONOSPACE; colors, styles and sizes must each be at least as
            // long as texts.
            Font currentFont = Font.getFont(32, styles[i], sizes[i]);

            TextItem block = new TextItem(texts[i], null, this.width, this.width, currentFont, null, 0);
            block.color = colors[i];
            this.blocks[i] = block;
            this.height += this.blocks[i].getHeight();
        }

    }

    public final void setPosition(int x, int y)
    {
        int top = y;
        int i = 0;

        while (i < this.blocks.length) {
            this.blocks[i].setPosition(x, top);
            top += this.blocks[i].getHeight();
            ++i;
        }

    }

    public final void paint(Graphics g)
    {
        for (int i = 0; i < this.blocks.length; ++i) {
            this.blocks[i].paint(g);
        }

    }
}
