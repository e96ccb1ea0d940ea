/*
 * Widget that cuts an image grid into equal frames and plays them through a SpriteAnimation in the
 * given frame order, advancing at most one frame per 100 ms.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Widget {
	public SpriteAnimation sprite;
	public long lastFrameTime;
	
	public AnimatedSprite(Image image, int frameCols,int frameRows, int[] fspec) {
		width = image.getWidth()/frameCols;
		height = image.getHeight()/frameRows;
		sprite = new SpriteAnimation(image, width, height);
		sprite.frameOrder = fspec;
	}
	public final void setPosition(int x2,int y2) { sprite.setPosition(x2, y2); }
	public final void paint(Graphics g) { sprite.draw(g); }
	public final boolean tick() {
		// Returns false until 100 ms have passed since the last advance, then records the time and
		// returns what advanceFrame reports.
		if(System.currentTimeMillis()-lastFrameTime<100) { return false; }
		else { lastFrameTime=System.currentTimeMillis();
			return sprite.advanceFrame(); } }
	/**
	 * Treats y as the bottom edge: a 20-pixel-high frame placed at y=50 gets its top at
	 * 50-20+3=33.
	 */
	public final void placeAt(int x, int y) { sprite.setPosition(x, y-height+3); }
	
	
}
