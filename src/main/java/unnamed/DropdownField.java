package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Labelled drop-down selection field
 */
public class DropdownField extends Widget {
	private ChoiceList dropList;
	public String selectedText;
	private int rowHeight;
	private Font font;
	public String label;
	
	/**
	 * Initializes the field
	 * 
	 * @param string
	 *            the label text
	 * @param width
	 *            the width
	 */
	public DropdownField(String string, int width) {
		label = string;
		this.width = width;
		font = Font.getDefaultFont();
		// One text line (baseline plus 2) with 4 px of padding.
		rowHeight = font.getBaselinePosition() + 2 + 4;
	}

	/**
	 * Passes key input to the open option list
	 * 
	 * @param mode
	 *            the input mode
	 * @param keyCode
	 *            the key's code
	 */
	public final void onPress(int mode, int keyCode) {
		// Keys reach the list only while it is open; selectedText follows the selection on every
		// key.
		if(active) { dropList.onPress(mode, keyCode); selectedText = dropList.getItem(dropList.selectedIndex); dirty=true; }
		}

	/**
	 * Opens or closes the option list
	 */
	public final void deactivate() { active=!active; dirty=true; }
	public final void paint(Graphics g) {
		// draw label...
		g.setFont(font); g.setColor(0x777777);
		g.drawString(label, x, y, 0);
		// draw box
		int offset = font.getBaselinePosition()+ 2; int y2 = y+offset+2;
		g.setColor(( (highlighted&&!active) ? 0xCDFFFF : 0xFFFFFF));
		g.fillRect(x, y2, width, rowHeight);
		// draw arrow
		g.setColor(0x60852);
		// The arrow sits in a rowHeight square at the right end of the box. It points down when
		// closed and up when open.
		g.fillRect(x + width - rowHeight, y2, rowHeight, rowHeight);
		g.setColor(0xffffff);
		if(!active) {
			g.fillTriangle(x + width - rowHeight + 4, y2 + 4,
			               x + width - 4, y2 +  4,
			               x + width - rowHeight/2, y2 + rowHeight - 4);
		} else {
			g.fillTriangle(x + width - rowHeight + 4, y2 + rowHeight - 4,
			               x + width - 4, y2 +  rowHeight-4,
			               x + width - rowHeight/2, y2 + 4);
		}
		// edge outline
		g.setColor(0x0);
		if(highlighted) { g.setColor(0xFF); }
		g.drawRect(x,y2, width, rowHeight);
		
		g.setColor(0x949494);
		if(highlighted) { g.setColor(0xA2A3FF); }
		g.drawLine(x+1, y2+1,
		           x+1, y2+rowHeight-1);
		g.drawLine(x+1, y2+1,
		           x+width-rowHeight-1, y2+1);
		
		// draw text
		g.setColor(0xCD4800);
		g.drawString(selectedText, x+5, y2+2, 0);
		// draw dropdown options
		if(active) {
			// The list is placed at paint time, so it follows the field when the field moves.
			dropList.setPosition(x, y2+rowHeight+1);
			dropList.paint(g);
		}
	}

	/**
	 * Handy method to compute the field's height
	 * 
	 * @return int The field's height
	 */
	public final int getHeight() {
		// Covers the label line, the box and a 4 px gap, plus the list while open.
		if(active) { return rowHeight+dropList.getHeight()+4+(font.getBaselinePosition()+2); }
		else { return rowHeight+4+(font.getBaselinePosition()+2); }} 
	 public final void addOption(String string) {
		 // The first option creates the list and becomes the shown text. Options must be added
		 // before the list is opened or selected.
		 if(dropList==null) {
			 dropList = new ChoiceList(width, false);
			 dropList.setScrollMode(false, 3);
			 selectedText = string;
		 }
		 dropList.addItem(string, null);
	 }
	 /**
	  * An out-of-range index falls back to the first option.
	  */
	 public final void setSelected(int num) { if(num < 0 || num>dropList.getItemCount()-1) { num=0; } dropList.selectedIndex=num; this.selectedText=dropList.getItem(num); }
	 public final int getSelected() { return dropList.selectedIndex; }
}
