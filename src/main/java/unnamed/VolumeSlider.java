/*
 * Draws a ten-step horizontal volume slider with the labels 1, 5 and 10 under the track, and moves
 * its knob with LEFT and RIGHT. Key presses keep the level between 1 and 10, and the level maps to
 * an outside value of ten times itself.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class VolumeSlider extends Widget
{
    public int level = 1;

    public int stepWidth;

    public int padding;

    public int trackWidth;

    public Font labelFont;

    public VolumeSlider(int width){
        this.padding = 2;
        this.width = width;
        // The track is split into ten equal steps after the padding on both sides: a width of 100
        // gives stepWidth (100-4)/10 = 9 and trackWidth 90.
        this.stepWidth = (this.width - 2 * this.padding) / 10;
        this.trackWidth = this.stepWidth * 10;
        this.labelFont = Font.getFont(32, 0, 8);
        // The height leaves room for the padding, the 10-pixel track area and one line of labels
        // in the small plain monospace font.
        this.height = 2 * this.padding + 10 + this.labelFont.getHeight();
    }

    public final void setLevel(int value){
        // Integer division truncates, so 75 becomes level 7, and getValue then returns 70.
        this.level = value / 10;
    }

    public final void paint(Graphics g){


        if (this.highlighted) {
            g.setColor(0x949494);
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(this.x, this.y, this.width, this.height);
        }
        // Solid stroke is restored because the Graphics stroke style carries over to later
        // drawing.
        g.setStrokeStyle(Graphics.SOLID);

            g.setColor(0x4a4a4a);
            if (this.highlighted) {
                g.setColor(0x2a3faa);
            }
              g.drawRect(this.x + this.padding, this.y + 2 + this.padding, this.trackWidth, 4);
            g.setColor(0x818181);
            if (this.highlighted) {
                g.setColor(0x5f81aa);
            }
            g.drawLine(this.x + this.padding, this.y + 5 + this.padding, this.x + this.trackWidth + 1, this.y + 5 + this.padding);

            // The knob is 5 pixels wide, so subtracting 2 centers it on the step mark.
            int knobX = this.x + this.stepWidth * this.level - 2 + this.padding;
            g.setColor(0x929292);
            if (this.active) {
                g.setColor(0xFF5F00);
            }
            g.fillRect(knobX, this.y + this.padding, 5, 8);

            g.setColor(0);
            if (this.active) {
                g.setColor(0xD40000);
            }
            g.drawRect(knobX, this.y + this.padding, 5, 8);


        g.setFont(this.labelFont);
        g.drawChar('1', this.x + this.padding + this.stepWidth, this.y + this.padding + 10, 0);
        g.drawChar('5', (this.x + 5 * this.stepWidth + this.padding) - 2, this.y + this.padding + 10, 0);
        g.drawString("10", this.x + this.trackWidth - this.labelFont.stringWidth("10") + this.padding, this.y + this.padding + 10, 0);
    }

   public final void onPress(int keyCode, int gameAction){
        // RIGHT raises the level, LEFT lowers it
        if(gameAction == 5){
            this.level = this.level == 10 ? this.level : this.level + 1;
        }
        else if(gameAction == 2){
            this.level = this.level == 1 ? this.level : this.level - 1;
        }
        // dirty is set on every key, even one that changed nothing.
        this.dirty = true;
    }

    public final int getValue(){
        return this.level * 10;
    }

    public final void deactivate(){
        this.active = !this.active;
    }
}
