/*
 * Draws a vertical list of strings, each with an optional animated icon, and moves a selection
 * with the up and down keys. addItem grows the widget's height one row at a time. paint draws the
 * rows from topIndex with the selected one highlighted, and onPress adjusts topIndex so the
 * selection stays in view when only visibleRows rows are shown. Fire passes the selected text to
 * the command handler, and tick advances the icon animations.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChoiceList extends TouchWidget {

    private int backgroundColor;
    private int borderColor;
    public ObjectList items;
    public ObjectList icons;
    public int selectedIndex;
    private int iconMargin;
    private boolean rounded;
    public boolean showAllItems;
    public int topIndex;
    private int rowHeight;
    public int selectedColor;
    public int textColor;
    public int highlightColor;
    public Font font;
    private int visibleRows;
    public String selectedItem;
    public AnimatedSprite currentIcon;

    public ChoiceList(int widthParam, boolean roundedParam) {
        backgroundColor = 0xFFFFFF;
        borderColor = 0x2E3089;
        items = new ObjectList();
        icons = null;
        selectedIndex = 0;
        iconMargin = 4;
        rounded = false;
        showAllItems = true;
        topIndex = 0;
        selectedColor = 0xFFFFFF;
        textColor = 0xFF7F00;
        highlightColor = 0xFF7F00;
        visibleRows = 5;
        currentIcon = null;
        width = widthParam;
        rounded = roundedParam;
        font = Font.getDefaultFont();
        // Baseline plus 4 for the text box plus 4 of padding; paint then centres text with
        // (rowHeight - (baseline + 4)) / 2, which is 2 here.
        rowHeight = font.getBaselinePosition() + 4 + 4;
    }

    /**
     * Call before adding items, since addItem applies these settings as each item is added.
     */
    public final void setScrollMode(boolean flag, int i) {
        showAllItems = flag;
        visibleRows = i;
    }

    public final void addItem(String s, AnimatedSprite animatedspritel) {
        items.add(s);
        if (animatedspritel != null) {
            // Icons are stored only when given, while paint indexes icons by item position, so
            // once any icon is given every item needs one.
            if (icons == null) {
                icons = new ObjectList();
            }
            icons.add(animatedspritel);
            animatedspritel.getHeight();
            if (rowHeight < 26) {
                rowHeight = 26;
            }
        }
        // Height stops growing once it reaches visibleRows rows, unless all items are shown; with
        // rowHeight 26 and 5 rows it stops at 130.
        if (height < rowHeight * visibleRows || showAllItems) {
            height += rowHeight;
        }
    }

    public final int getHeight() {
        // The extra pixels match the frame that paint draws around the rows.
        if (rounded) {
            return height + 7;
        } else {
            return height + 3;
        }
    }

    public final void paint(Graphics g) {
        int x1 = x;
        int y1 = y;
        if (rounded) {
            // Rounded lists are laid out upward from y: the frame spans y - height to y + 7.
            y1 -= height;
            y1 += 4;
        } else {
            y1 += 2;
        }
        g.setColor(backgroundColor);
        if (rounded) {
            g.fillRoundRect(x1, y1 - 4, width, height + 7, 10, 10);
        } else {
            g.fillRect(x1, y1 - 2, width, height + 3);
        }
        // Draws every item when all are shown, otherwise at most visibleRows items starting at
        // topIndex.
        int j = showAllItems || items.size <= visibleRows ? items.size : visibleRows;
        int k = topIndex;
        for (int i = 0; i < j; i++) {
            int j1 = 0;
            if (icons != null) {
                currentIcon = (AnimatedSprite) icons.get(k);
                j1 = currentIcon.getWidth() + 4;
            }
            selectedItem = (String) items.get(k);
            g.setFont(font);
            if (selectedIndex - topIndex == i) {
                g.setColor(highlightColor);
                g.fillRect(x1 + 2, y1 + i * rowHeight, width - 3, rowHeight);
                g.setColor(selectedColor);
                g.drawString(selectedItem, j1 + x1 + iconMargin, y1 + i * rowHeight + ((rowHeight - (font.getBaselinePosition() + 4)) / 2), 0);
            } else {
                g.setColor(textColor);
                g.drawString(selectedItem, j1 + x1 + 3, y1 + i * rowHeight + ((rowHeight - (font.getBaselinePosition() + 4)) / 2), 0);
            }
            if (currentIcon != null) {
                currentIcon.setPosition(x1 + iconMargin, y1 + i * rowHeight + ((rowHeight - (currentIcon.getHeight() + 2)) / 2));
                currentIcon.paint(g);
            }
            k++;
        }

        g.setColor(borderColor);
        if (!rounded) {
            g.drawRect(x1, y1 - 2, width, height + 3);
        } else {
            g.drawRoundRect(x1, y1 - 3, width, height + 5, 10, 10);
            g.drawRoundRect(x1 - 1, y1 - 4, width + 2, height + 7, 10, 10);
        }
    }

    /**
     * The second argument is a game action: 8 is fire, 1 is up and 6 is down.
     */
    public final void onPress(int i, int k) {
        switch (k) {
            case 8:
                if (commandHandler != null) {
                    commandHandler.onCommand(this, (String) items.get(selectedIndex));
                }
                break;

            case 1:
                selectedIndex--;
                if (selectedIndex < 0) {
                    // Wrapping up to the last item scrolls so it becomes the bottom row: with 8
                    // items and 5 rows, topIndex becomes 3.
                    selectedIndex = items.size - 1;
                    if (!showAllItems && visibleRows <= selectedIndex) {
                        topIndex = (selectedIndex - visibleRows) + 1;
                    }
                }
                if (selectedIndex < topIndex && !showAllItems) {
                    topIndex = selectedIndex;
                }
                break;

            case 6:
                selectedIndex++;
                if (selectedIndex > items.size - 1) {
                    selectedIndex = 0;
                    topIndex = 0;
                    break;
                }
                if (selectedIndex >= visibleRows && !showAllItems) {
                    // Keeps the selection on the bottom row; for example, index 6 with 5 rows
                    // gives topIndex 2.
                    topIndex = (selectedIndex - visibleRows) + 1;
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            default:
                break;
        }
    }

    public final String getItem(int i) {
        return (String) items.get(i);
    }

    public final int getItemCount() {
        return items.size;
    }

    public final boolean tick() {
        boolean flag = false;
        if (icons != null) {
            for (int i = 0; i < icons.size; i++) {
                // The |= operator does not short-circuit, so every icon advances; the result is
                // true if any icon's tick returned true.
                flag |= ((AnimatedSprite) icons.get(i)).tick();
            }

        }
        return flag;
    }
}
