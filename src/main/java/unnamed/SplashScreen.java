/*
 * Shows a bundled splash image and moves to a new MainScreen on any key or on the 20th tick.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

	public Image splash; 
	public int fcnt=0;
	
	public SplashScreen() {
		try { splash = Image.createImage("/Splash.jpg"); } catch(IOException ex) { ex.printStackTrace(); }
	} 
	
	public final void paint(Graphics g) { g.drawImage(splash, 0, 0, 0);
		
		g.setColor(0xffffff);}
	public final void handleKey(int x,int y) {
		Buzzme.showScreen(new MainScreen());
	}
	public final boolean tick() {
		fcnt++;
		// Compared with exactly 20, so the switch happens once; tick always returns false.
		if(fcnt==20) { Buzzme.showScreen(new MainScreen()); }
		return false;
	}
	
	
}
