/*
 * Draws a bottom bar with two soft-key labels and sends soft-key presses either straight to the
 * owning command handler or through an optional popup menu. Items added with an icon build the
 * popup on first use, and while it is open the labels are swapped for "Ora sido" and "Pilih" and
 * up, down and fire go to the popup or to a submenu registered by name. onCommand resolves those
 * two labels and opens a submenu when the chosen item names one. Otherwise it calls
 * restoreDefaults before passing the choice on.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ButtonBar
	extends TouchWidget
	implements CommandHandler
{
	/**
	 * menuShown means a popup has been built; menuOpen means it is on screen and receiving arrow
	 * keys.
	 */
	public boolean menuOpen = false;
	private boolean menuShown = false;
	public ChoiceList popupMenu, subMenu;
	public String leftLabel = null, rightLabel = null,
		defaultLeftLabel = null, defaultRightLabel = null;
	/**
	 * Submenus keyed by popup item label; values must be ChoiceList instances because onCommand
	 * casts them.
	 */
	public Hashtable subMenus = new Hashtable();
	public int leftLabelWidth;
	public int labelColor = 0xffffff;
	public Font labelFont;
	public Background painter;
	public ButtonBar(int width) {
		this.width = width;
		labelFont = Font.getDefaultFont();
		// One line of label text plus 10 pixels of padding.
		height = labelFont.getHeight()+10;
		this.painter = new ThemeBackground();
	}
	public final void addButton(String s) {
		leftLabel = s;
		defaultLeftLabel = leftLabel;
		// Width is cached because paint right-aligns this label.
		leftLabelWidth = labelFont.stringWidth( leftLabel);
	}
	public final void setRightButton(String s) {
		rightLabel = s;
		defaultRightLabel = rightLabel;
	}
	public final void addButton(String label,AnimatedSprite icon) {
		// Any icon item turns the right label into the menu opener.
		setRightButton( "Pilihan");
		if(popupMenu == null) this.createPopupMenu();
		popupMenu.addItem(label, icon);
	}
	public final void clear() {
		popupMenu= null;
		menuShown= false;
		menuOpen = false;
		subMenu = null;
	}
	public final void addButton(String name, TouchWidget list) {
		// The list's commands come back to this bar, so its selection is resolved by onCommand.
		list.commandHandler = this;
		subMenus.put( name, list);
	}
	private void createPopupMenu() {
		popupMenu = new ChoiceList( this.width-5, true);
		popupMenu.commandHandler = this;
		popupMenu.setScrollMode(false, 5);
		menuShown = true;
	}
	public final boolean tick() {
		if(subMenu != null) return subMenu.tick();
		return false;
	}
	public final void paint(Graphics g) {
		int left = x;
		int top = y;
		painter.drawBackground( g, x,y, width, height);

		// rightLabel is drawn at the left edge and leftLabel right-aligned, both centred
		// vertically using the baseline plus 2 pixels.
		if(rightLabel != null){
			g.setFont( labelFont);
			g.setColor(labelColor);
			g.drawString(rightLabel, left+2, top + (height-(labelFont.getBaselinePosition()+2))/2,0);
		}
		if(leftLabel != null) {
			g.setFont( labelFont);
			g.setColor(labelColor);
			g.drawString(leftLabel, left+width-2-leftLabelWidth, top + (height-(labelFont.getBaselinePosition()+2))/2,0);
			// The popup is painted only while it exists and is open.
			if(popupMenu != null && menuShown) {
				if(menuOpen) {
					popupMenu.setPosition(left + 2,top);
					popupMenu.paint(g);
				}
			}
		}
		if(subMenu != null) {
			subMenu.setPosition(left + 10, top - 4);
			subMenu.paint(g);
		}
		dirty = false;
	}
	public boolean keyHandled = false;
	public final void onPress(int key, int gameAction) {
		keyHandled = true;
		// -7 and -6 are the soft key codes
		if(key == -7 && leftLabel != null) {
			// Going through onCommand lets "Ora sido" close the menu, while any other label closes
			// it and is forwarded.
			onCommand(this, this.leftLabel);
			if(menuOpen) menuOpen = false;
			dirty = true;
		} else if( key == -6) {
			// The first press opens the menu and swaps the labels; a press while open sends
			// "Pilih", which picks the highlighted item.
			if(menuShown) {
				if(!menuOpen) {
					menuOpen = true;
					leftLabel = "Ora sido";
					leftLabelWidth = labelFont.stringWidth(leftLabel);
					rightLabel = "Pilih";
				} else onCommand( this, rightLabel);
			} else if(rightLabel != null) {
				// Without a popup the right label goes straight to the handler.
				commandHandler.onCommand( this, rightLabel); 
			}
			dirty = true;
		} else if( menuOpen) {
			// Only up, down and fire are routed, to the submenu when one is showing.
			switch( gameAction) {
				case Canvas.UP:
				case Canvas.DOWN:
				case Canvas.FIRE:
					if(this.subMenu != null) subMenu.onPress(key, gameAction);
					else if( popupMenu != null) popupMenu.onPress( key, gameAction);
					dirty = true;
					break;
				default:
					break;
			}
		} else keyHandled = false;
		// keyHandled stays false only for keys this bar ignored, so the caller can handle them.
		if(dirty) fireAction();
	}
	public final void onCommand( Widget source, String selected) {
			// Any selection whose text equals "Pilih" or "Ora sido" is treated as one of these
			// control commands.
			if( "Pilih".equals( selected)) {
				if( subMenu != null) {
					onCommand( subMenu, subMenu.getItem( subMenu.selectedIndex));
				} else onCommand( popupMenu,
					popupMenu.getItem(popupMenu.selectedIndex));
				return;
			}
			else if("Ora sido".equals( selected)) {
				restoreDefaults();
				return;
			}

			// A popup item either opens its registered submenu, keeping the menu open, or closes
			// the menu and is reported with the bar as source.
			if( source.equals( popupMenu)) {
				subMenu = (ChoiceList) subMenus.get(selected);
				if( subMenu != null ) return;
				restoreDefaults();
				commandHandler.onCommand( this, selected);
			} else{
				// Choices from a submenu or any other source are reported with that source.
				restoreDefaults();
				commandHandler.onCommand( source, selected);
			}
			
	}
	/**
	 * Puts back the labels set by addButton and setRightButton and closes the menu and any
	 * submenu.
	 */
	private void restoreDefaults() {
		leftLabel = defaultLeftLabel;
		leftLabelWidth = labelFont.stringWidth(leftLabel);
		rightLabel = defaultRightLabel;
		subMenu = null;
		menuOpen = false;
		fireAction();
	}
	public final void setStyle(Background painter, int color) {
			this.painter = painter;
			this.labelColor = color;
	}
}
