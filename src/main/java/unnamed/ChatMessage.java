/*
 * Lays out one chat message, an optional coloured name followed by strings and sprites, into
 * wrapped lines at construction, then paints them and animates the sprites. The constructor fills
 * lines with one item array per line and offsets with one x offset per item in reading order.
 * paint consumes them with a single running counter.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ChatMessage extends Widget {
	public int textColor;
	public int labelColor;
	public String label;
	/**
	 * One x offset per item across all lines, plus a trailing unused entry; the first entry starts
	 * after the name label.
	 */
	public IntList offsets;
	public ObjectList lines;
	public int lineHeight, spacing= 5;
	public Font font, labelFont;
	public ChatMessage(int width,String name, int nameColor, Object[] contents, int fontStyle, int fontSize, int textColor) {
		this.width = width;
		this.textColor = textColor;
		labelColor = nameColor;
		label = name;
		try {
			font = Font.getFont( Font.FACE_MONOSPACE, fontStyle,fontSize);
		} catch ( IllegalArgumentException ex ) {
			font = Font.getDefaultFont();
		}
		// Line height is the text baseline plus 4 pixels.
		lineHeight = Math.max( 0,
				font.getBaselinePosition() + 2 + 2);
		labelFont = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		int currentWidth = 0;
		ObjectList line = new ObjectList();
		lines = new ObjectList();
		if(label != null) currentWidth = labelFont.stringWidth( label);
		offsets = new IntList( 10, 100);
		// Offset for the first item: just after the name, or 0 without one.
		offsets.add(currentWidth);

		for( int i = 0; i < contents.length; ++i) {
			if( contents[i] instanceof String) {
				// With fewer than 30 pixels left, the pending offset is reset to spacing and a new
				// line starts.
				if(width- currentWidth < 30) {
					//wide enough?
					offsets.set(offsets.size-1,spacing);
					lines.add(line.toArray());
					line = new ObjectList();
					currentWidth = spacing;
				}
				// wrap gets the space left on this line and the full width.
				String[] temp = TextWrapper.wrap(
					(String)contents[i],
					font, width - currentWidth,
					width);
				line.add( temp[0]);
				int maxWidth = font.stringWidth( temp[0]);
				currentWidth += maxWidth;
				
				if(currentWidth >= width) currentWidth = spacing;
				// Each added offset is where the next item will start.
				offsets.add( currentWidth);

				// Each further piece gets its own line at spacing; after the last one currentWidth
				// is its end, so following items continue beside it.
				if(temp.length > 1) {
					offsets.set(offsets.size-1,spacing);
					currentWidth = spacing;
					for( int j = 1; j < temp.length; ++j) {
						lines.add( line.toArray());
						line = new ObjectList();
						line.add( temp[j]);
						if(j == temp.length -1) {
							currentWidth= spacing+font.stringWidth( temp[temp.length-1]);
							offsets.add(currentWidth);
						} else  {
							offsets.add(currentWidth);
						}
					}
				}
			} else if( contents[i] instanceof AnimatedSprite) {
				int currentSpritewidth = ((AnimatedSprite)contents[i]).getWidth();
				// Example with width 176: currentWidth 160 and a 20-pixel sprite reach 180, so the
				// sprite starts a new line at offset 5 and the next offset becomes 25.
				if((currentWidth + currentSpritewidth) >= width) {
					offsets.set(offsets.size-1,spacing);
					lines.add( line.toArray());
					line = new ObjectList();
					currentWidth = spacing;
				}
				currentWidth += currentSpritewidth;
				line.add(contents[i]);
				offsets.add(currentWidth);
			}
		}
		lines.add( line.toArray());
		lines.trimToSize();
		offsets.trimToSize();
		// Height grows by one lineHeight per line.
		height = lines.size*lineHeight;
	}
	
	public final void paint(Graphics g) {
		int top = y;
		g.setFont( labelFont);
		if(label != null) {
			g.setColor( labelColor);
			g.drawString(label, x, y, 0);
		}
		g.setColor( textColor);
		g.setFont( font);
		int offsetCounter = 0;
		for( int i = 0; i < lines.size; ++i) {
			Object[] curr = (Object[])(Object[])lines.get(i);
			for( int j = 0; j < curr.length; ++j) {
				// offsetCounter runs across lines, matching the order in which offsets were added.
				int left = x+offsets.get(offsetCounter++);
				if( curr[j] instanceof String) {
					g.drawString( (String) curr[j], left, top, 0);
				} else if( curr[j] instanceof AnimatedSprite) {
					AnimatedSprite sprite = (AnimatedSprite) curr[j];
					// The sprite's vertical offset uses the label font's baseline.
					sprite.placeAt( left, top + labelFont.getBaselinePosition());
					sprite.paint( g);
				}
			}
			top += lineHeight;
		}
	}
	public final boolean tick() {
		boolean result = false;
		for( int i = 0; i < lines.size; ++i) {
			Object[] curr = (Object[])(Object[])lines.get(i);
			for( int j = 0; j < curr.length; ++j)
				if( curr[j] instanceof AnimatedSprite) {
					// True if any sprite reports a change.
					result |= ((AnimatedSprite)curr[j]).tick();
				}
		}
		return result;
	}
	/**
	 * Concatenates the text pieces with no separators; sprites are skipped.
	 */
	public final String getText() {
		StringBuffer buff = new StringBuffer();
		for( int i = 0; i < lines.size; ++i) {
			Object[] curr = (Object[])(Object[])lines.get(i);
			for( int j = 0; j < curr.length; ++j)
				if( curr[j] instanceof String) {
					buff.append((String)curr[j]);
				}
		}
		return buff.toString();
	}
}
