/*
 * An 80x80 placeholder that spins a six-frame loader until setImage supplies a picture, then takes
 * the picture's size. A null picture instead gives a centred "Image not Found" message inside a
 * rounded box. While nothing is loaded, tick counts its calls and loads a bundled fallback image
 * on the 30th.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingImageBox extends Widget {

		public AnimatedSprite loader;
		public String[] lines; public int lineX[], firstLineY;
		public Font font;
		public Image image;
		public boolean loaded=false; 
		public int ticks=0;
		public LoadingImageBox() {
			try { loader = new AnimatedSprite(Image.createImage("/muter.png"), 6, 1, new int[] {0,1,2,3,4,5}); } catch(IOException ex) { ex.printStackTrace(); }
			width=80; height=80; font=Font.getDefaultFont();
		}
		/**
		 * The loader is centred only while unloaded, because setImage drops it.
		 */
		public final void setPosition(int x2, int y2) { super.setPosition(x2, y2); if(!loaded) { loader.setPosition(x2+(width-loader.getWidth())/2,y2+(height-loader.getHeight())/2); } }
		public final void setImage(Image a) { loaded=true; this.image=a;
			if(a==null) {
				this.lines = TextWrapper.wrap("Image not Found", font, width - 10, width - 10);
				this.lineX = new int[lines.length];
				for (int i = 0; i < lines.length; i++) { // calculate x and y
					// positions for each line
					this.lineX[i] = (width - font.stringWidth(lines[i])) / 2;
				}
				// E.g. a 14-pixel baseline gives 16 pixels per line, so one line starts at
				// (80-16)/2 = 32.
				this.firstLineY = (height - (lines.length * (font.getBaselinePosition() + 2))) / 2;
			} else { width=a.getWidth(); height=a.getHeight(); }
			loader=null;
			dirty=true;
			}
		public final boolean tick() { if(!loaded) { ticks++;
		// If the fallback fails to load, the exception is printed and the count moves past 30, so
		// it is not tried again.
		if(ticks==30) {
			try { setImage(Image.createImage("/miss2.jpg")); return false;
		} catch(IOException ex) { ex.printStackTrace(); } }
		return (loader.tick()|dirty); } return dirty; }
		public final void paint(Graphics g) {
			// Same as loaded with a non-null image; otherwise the rounded frame is drawn, holding
			// the loader or the message lines.
			if(loaded && (!loaded || image!=null)) { 
				g.drawImage(image,x,y,0);
			if(this.highlighted) { g.setColor(0xFF7200);
			g.drawRect(x, y, width, height); }
			} else { g.setColor(0xffffff);
			g.fillRoundRect(x, y, width, height, 10, 10);
			g.setColor( highlighted ? 0xFF7200 : 0x0);
			g.drawRoundRect(x,y,width,height,10,10);
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawRoundRect(x+2,y+2,width-4,height-4,10,10);
			g.setStrokeStyle(Graphics.SOLID);
			
			if(!loaded) { loader.paint(g); } else {
			int yz = firstLineY;
			g.setFont(font); g.setColor(0x909090);
			for (int i = 0; i < lines.length; i++) {
					g.drawString(lines[i], x + lineX[i],y+yz, 0);
					yz += font.getBaselinePosition() + 2;
			
			}
			}
			}
			this.dirty=false;
		}
	
}
