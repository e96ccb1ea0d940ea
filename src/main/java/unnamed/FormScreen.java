package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Simple screen that contains item browser list and bottom
 * right menu button, plus top label.
 */
public class FormScreen extends Screen {

	// ----------------- Fields -----------------
	public ButtonBar softKeys;
	public MenuButton titleBar;
	public WidgetList body;
	public int marginX=0,marginY=0;
	/**
	 * Constructs the screen
	 * 
	 * @param heading
	 *            the top label
	 * @param useItemList
	 *            whether item list
	 * @param carousel
	 *            passed on to the body
	 */
	public FormScreen(String heading, boolean useItemList, boolean carousel) {
		// The title bar uses the shared highlight palette.
		this(heading, useItemList,carousel,AppSettings.highlightPalette);
	}

	public FormScreen(String heading, boolean useItemList) {
		this(heading, useItemList, false);
	}

	/**
	 * Constructs the screen
	 * 
	 * @param heading
	 *            the top label
	 * @param useItemList
	 *            whether item list
	 * @param useCarousel
	 *            passed on to the body
	 * @param color top bg color
	 */
	public FormScreen(String heading, boolean useItemList, boolean useCarousel,int[] color) {
		this.softKeys = new ButtonBar(width);
        titleBar = new MenuButton(heading, null, width, 1, color); titleBar.setPosition(marginX,marginY);
		// The margins are still 0 while the constructor runs; setting them later does not move
		// these widgets.
		this.softKeys.setPosition(marginX, marginY+height - softKeys.getHeight());
		// The body gets the height left between the title bar and the soft keys.
		if (useItemList) { body= new ItemList(width,height - titleBar.getHeight() - softKeys.getHeight()); }
		else { body= new WidgetList(width, height - titleBar.getHeight() - softKeys.getHeight(),useCarousel); }
		body.setListener(this); 
		this.softKeys.setListener(this);
		body.setPosition(marginX,marginY+titleBar.getHeight());
	}
	
	public final boolean tick() { if(this.body==null) { return false; } else { return body.tick(); } }
	public final void paint(Graphics g) {
		// While the soft-key menu is open, only the menu is painted and the body gets no keys.
		if(!softKeys.menuOpen ) {
			titleBar.paint(g);
			if(this.body!=null) { body.paint(g); }
		}
		softKeys.paint(g);
	}
	public final void handleKey(int mode, int keyCode) {
		if(!softKeys.menuOpen ) { if(body!=null) { this.body.onPress(mode,keyCode); } }
		// The soft keys see every key, even one the body handled.
		softKeys.onPress(mode, keyCode);
	}
	
}
