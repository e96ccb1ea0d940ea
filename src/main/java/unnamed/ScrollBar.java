/*
 * Fills one rectangle in the colour that setColors stores in the inherited step field; extended
 * mode widens it 20 pixels on each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar
	extends SliderBase
{
	public boolean extended;
	public ScrollBar
	(
		int width,
		int height,
		boolean extended)
	{
		super( width, height, 0,0);
		this.extended = extended;
	}

	public final void paint(final Graphics g)
	{
		g.setColor(this.step);
		if(extended) g.fillRect(this.x-20, this.y, width+40, height);
		else g.fillRect(this.x, this.y, width, height);
	}
	public final void setColors(int color){
		this.step = color;
	}
}
