/*
 * Draws a rating bar from the border and fill images with a caption below it, filling a width
 * proportional to the rating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RatingField extends Widget {
	private int filledWidth;
	public TextItem label;
	public RatingField(int rating,int max) {
		width = AppSettings.getRatingBorder().getWidth();
		label = new TextItem("Rating: " + rating, null,128,128, null, null, 0);
		label.color = 0xff8a00;
		height = AppSettings.getRatingFill().getHeight() + label.getHeight() + 5;
		setRating(rating,max);
	}
	public final void setRating(int rating, int max) {
		// Example: width 100, rating 30, max 10 gives 30*100/50 = 60 pixels; max 0 throws
		// ArithmeticException.
		this.filledWidth = rating * this.width / (max*5);
	}
	public final void setPosition(int x,int y) {
		super.setPosition(x,y);
		label.setPosition(x+5,y + 5 + AppSettings.getRatingBorder().getHeight());
	}
	public void paint(Graphics g) {
		g.drawImage(AppSettings.getRatingBorder(), this.x, this.y, 0);
		int ox = g.getClipX(), oy = g.getClipY(), ow = g.getClipWidth(), oh = g.getClipHeight();
		label.paint(g);
		// clipRect intersects the current clip so only the filled part of the fill image shows;
		// the saved clip is restored afterwards.
		g.clipRect(this.x, this.y, this.filledWidth, AppSettings.getRatingBorder().getHeight());
		g.drawImage(AppSettings.getRatingFill(), this.x, this.y, 0);
		g.setClip(ox, oy, ow, oh);
	}
}
