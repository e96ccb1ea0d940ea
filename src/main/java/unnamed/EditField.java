package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Normal edit field. DOES have a label, though!
 */
public class EditField extends TextEntry {
	public boolean editable=true;
	public int scrollX=-99999, cursorX=padding; //this class scrolls automatically when the text exceeds the box's width
	public boolean masked = false;
	private String mtext="";
	/**
	 * Constructs the edit field
	 * 
	 * @param label
	 *            the label
	 * @param width
	 *            the width
	 * @param editable
	 *            whether editable
	 * @param maxLength
	 *            the max length in characters
	 */
	public EditField(String label, int width, boolean editable, int maxLength) {
		super(label, width);
		this.editable = editable; this.maxLength = maxLength;
		this.dirty=true;
	}

	/**
	 * Moves the field; the scroll and cursor positions move along with it
	 */
	public final void setPosition(int x, int y) {
		// -99999 marks a field that was never placed. The first call starts scrolling from 0 and
		// lays out the text; later calls shift scroll and cursor by the move.
		boolean firstScroll=false;
		if(scrollX==-99999) {  scrollX=0; firstScroll=true; }
		scrollX+=x-this.x;
		cursorX+=x-this.x;
		super.setPosition(x,y);
		if(firstScroll) { refreshText(); }
	}
	public final void mask() { masked=true; }
	public final void refreshText() {
		if(masked) {
			StringBuffer s = new StringBuffer(text.length());
			for(int i=0;i < text.length(); i++) {
				// Only the character left of the caret shows, and only while active. For example,
				// "abc" with caret 2 gives "*b*".
				if(i==this.caret-1 && active) { s.append(text.charAt(i)); }
				else { s.append('*'); }
			}
			mtext = s.toString();
		} else { mtext=text; }
		
		// adjust scroll if text is going out of box
		cursorX=scrollX+padding+font.stringWidth(mtext.substring(0,this.caret));
		// The caret is left of the box: shift the text right so the caret sits at the left
		// padding.
		if(cursorX < x+padding) { scrollX+= ((x+padding)-cursorX); cursorX += ((x+padding)-cursorX); }
		else if(cursorX > x + width - padding) {
			// The caret is past the right edge: shift both values left by the overflow. For
			// example, 12 px past gives both minus 12.
			scrollX-=  (cursorX-x- width + padding);
        	cursorX-=  (cursorX-x- width + padding);
		} else if(scrollX < x ) {
			
			// The text is scrolled left while there is room right of the caret: scroll back, but
			// only until the caret reaches the right padding.
			if( (x - scrollX) > ((x + width - padding) - cursorX) ) {
				scrollX+= ((x+ width-padding) - cursorX);
				cursorX = x+ width - padding;
			}
		}
		
	}
	/**
	 * Handles keypresses
	 * 
	 * @param mode
	 *            the input mode
	 * @param keyCode
	 *            the key code
	 */
	public void handleKey(int mode, int keyCode) {
		// up/down moves over to the suggestion list
		if((keyCode==Canvas.DOWN && mode < 0) || (keyCode == Canvas.UP && mode < 0)) {
			// The field gives up focus only if there is more than one suggestion.
			if(this.suggestionList!=null && this.suggestionList.getItemCount()>1) { this.active=false; this.highlighted=false; this.cursorVisible=false; this.suggestionList.onPress(mode, keyCode); }
		}
		else if(keyCode==Canvas.LEFT && mode < 0 && editable) { this.caret = this.caret>0?this.caret-1:0; this.dirty=true; }
		else if(keyCode==Canvas.RIGHT && mode < 0&& editable) { this.caret = this.caret<this.text.length()?this.caret+1:this.text.length(); this.dirty=true; }
		else { super.handleKey(mode, keyCode); }
		// Every key re-lays out the shown text, whichever branch took it.
		refreshText();
	}
	public final void paint(Graphics g) {
		super.paint(g);
		int yy=y,h=height;
		// With a label, the box starts one text line plus 4 px lower.
		if(label!=null) { yy=y+(font.getBaselinePosition()+2)+4; h=height-(font.getBaselinePosition()+2)-4; }
		String text2 = text;
		if(masked)  { text2= mtext; }
		int oldClipX = g.getClipX(),oldClipY = g.getClipY(),oldClipWidth = g.getClipWidth(),oldClipHeight = g.getClipHeight();
		g.setColor(0xffffff);
		if(highlighted) { g.setColor(0xCDFFFF); }
		g.fillRect(x, yy,  width, h);
	    g.setColor(0x000000);
		if(highlighted) { g.setColor(0xFF); }
		g.drawRect(x, yy,  width, h);
	    g.setColor(0x949494);
		if(highlighted) { g.setColor(0xA2A3FF); }
		g.drawLine(x+1, yy+1,
		           x+1, yy+h-1);
		g.drawLine(x+1, yy+1,
		           x+width-1, yy+1);
		
		g.clipRect(x,yy,width,h);
		
		// write current text
		g.setFont(font);
		g.setColor(textColor);
		g.drawString(text2.substring(0,this.caret),scrollX+padding, yy+1, 0);
		if(cursorVisible) { g.drawChar('|', cursorX, yy+1, 0); }
		// While active, the text after the caret is drawn focusOffset further right.
		int offs = active? focusOffset : 0;
		if(this.caret < text2.length()) { g.drawString(text2.substring(this.caret), cursorX+offs, yy+1, 0); }
		
		g.setClip(oldClipX, oldClipY,  oldClipWidth, oldClipHeight);
		this.dirty=false;
	}

	/**
	 * Toggles the field and refreshes the shown text
	 */
	public final void deactivate() {
		super.deactivate();
		this.refreshText();
	}
	public final void insert(String str) {
		// An insert that would pass maxLength is dropped whole, not truncated.
		if(this.text.length()+str.length() <= this.maxLength) {
			this.text=this.text.substring(0,this.caret)+str+this.text.substring(this.caret);
			this.caret+=str.length();
		}
		refreshText();
	}
}
