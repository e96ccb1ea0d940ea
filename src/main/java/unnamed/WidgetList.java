/*
 * Keeps a vertical list of widgets with one selected index, moves the selection or scrolls on key
 * presses, and paints the visible items clipped to its bounds. scrollY is the target top of the
 * first item and animatedY the drawn top, which tick eases toward scrollY. onShow adjusts scrollY
 * so the selected item lies between minY and maxY, both set by setPosition. contentHeight is kept
 * as the sum of item heights plus one gap each, and the highlighted flag follows selectedIndex
 * through insertions and removals.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class WidgetList extends Widget {
	public ObjectList items;
	public int itemGap = 6, indent = 10,contentHeight, scrollY,
		minY, maxY;
	public int animatedY;
	public CommandHandler commandHandler;

	public int selectedIndex = 0;
	public boolean verticalScroll = false;
	public WidgetList(int width, int height) {
		this(width,height,false);
	}

	public WidgetList(int width, int height, boolean verticalScroll) {
		this.verticalScroll = verticalScroll;
		this.width = width;
		this.height = height;
		// The gap is a twentieth of the height, so a 200-pixel list uses 10 pixels.
		itemGap = this.height/20;
		items = new ObjectList();
		dirty = true;
	}

	public final void add(Widget w) {
		// The first item added is highlighted because selectedIndex starts at 0.
		if(items.size == 0) w.highlighted = true;
		if(w instanceof TextEntry) ((TextEntry)w).parent = this;
		items.add(w);
		contentHeight += w.getHeight() + itemGap;
	}
	public final void removeItem( int index) {
		if(index < 0 || index >= items.size) return;
		contentHeight -= ((Widget)items.get( index)).getHeight() + itemGap;
		// Keeps the same widget selected when an earlier item goes; removing the selected item
		// moves selection to the one before it, e.g. selected 2 and removing 2 gives 1.
		if( selectedIndex >= index && selectedIndex > 0) --selectedIndex ;
		items.removeAt( index);
		if(items.size == 0) return;
		Widget selectedItem = (Widget) items.get(selectedIndex);
		// The new selection is reset, highlighted and scrolled into view.
		selectedItem.deactivate();
		selectedItem.highlighted = true;
		onShow();
	}
	public final void replaceItem(int index, Widget item)
	{
		if(index < 0 || index >= items.size) return;
		// Only the heights change; the gap for this slot is already counted.
		contentHeight -= ((Widget)items.get( index)).getHeight();
		contentHeight += item.getHeight();
		if(selectedIndex == index) item.highlighted = true;
		items.set(index, item);
	}
	public final void insertItem(int index, Widget item)
	{
		if(index < 0 || index > items.size) return;
		contentHeight += item.getHeight() + itemGap;
		// Inserting at the selected slot hands the highlight to the new item, which becomes the
		// selection.
		if(selectedIndex == index && index < items.size) ((Widget)items.get(index)).highlighted = false;
		if(selectedIndex == index) item.highlighted = true;
		if(item instanceof TextEntry) ((TextEntry)item).parent = this;
		items.insert(index, item);
		// Inserting before the selection shifts the index so the same widget stays selected.
		if(index < selectedIndex) ++selectedIndex;
	}
	public final void setPosition( int left, int top) {
		super.setPosition( left, top);
		// Positioning resets scrolling to the top of the content.
		scrollY = top+itemGap;
		minY = top+itemGap;
		maxY = top+height-itemGap;
		animatedY = scrollY;
	}
	public final void clear() {
		items.clear();
		selectedIndex = 0;
		contentHeight = 0;
		scrollY = y+itemGap;
		animatedY = scrollY;
	}
	public final void onShow()
	{
		if(items.size == 0) return;
		int selectedY = scrollY;
		for(int i = 0;i < selectedIndex;++i)
			selectedY += ((Widget)items.get(i)).getHeight()+itemGap;
		// Example: minY 10, maxY 190, selected item top 180 and height 30 ends at 210, so scrollY
		// drops by 20.
		if( selectedY < minY) scrollY += minY - selectedY;
		if( selectedY+((Widget)items.get(selectedIndex)).getHeight()
			> maxY)
			scrollY -= selectedY+
				((Widget)items.get(selectedIndex)).getHeight()
					- maxY;
		fireAction();
	}

	public final void clampScroll()
	{
		int h = 0;
		for(int i = 0;i < items.size;++i)
			h += ((Widget)items.get(i)).getHeight()+itemGap;
		// Pins the end of the content, plus 10 pixels, to maxY whenever it extends past it.
		if(scrollY+h+10 > maxY) scrollY = maxY-h-10;
	}

	public final boolean tick()
	{
		boolean result = false;
		for( int i = 0; i < items.size; ++i) {
			result |= ((Widget)items.get(i)).tick();
		}
		// move the drawn position a step toward the scroll target
		if( animatedY == scrollY)  return (dirty = result);
		// Moves a third of the distance plus one pixel so it always advances, e.g. scrollY 100 and
		// animatedY 70 give step 10, move 11, new position 81.
		int step = (scrollY - animatedY)/3,
			realStep = step + (scrollY > animatedY ? 1 : -1);
		animatedY += realStep;
		// Overshoot is clamped to the target.
		if( (realStep > 0 && animatedY > scrollY)
			|| (realStep < 0 && animatedY < scrollY))
				animatedY = scrollY;
		// Returning true while animating keeps the list repainting.
		return (dirty = true);
	}

	public void onPress(int key, int gameAction)
	{
		if(items.size == 0) return;
		int oldSelected = selectedIndex;
		Widget selected = (Widget) items.get(selectedIndex);

		boolean selChanged = false;
		// A positive key code activates a selected TextEntry and marks the list active.
		if(key > 0 && selected instanceof TextEntry) {
			selected.active = true;
			active = true;
		}

		// An active item takes the key itself, except fire from a negative key code and except
		// ListItem, which always uses list navigation.
		if(selected.active && (gameAction != Canvas.FIRE || key >= 0) && !(selected instanceof ListItem)) {
			selected.onPress(key, gameAction);
			if(selected.dirty) fireAction();
		} else switch(gameAction) {
			case Canvas.UP:
				if(verticalScroll) {
					// In verticalScroll mode up and down scroll by a quarter of the height instead
					// of moving the selection; up only while content lies above minY.
					if( this.scrollY < minY) {
						this.scrollY += this.height/4;
						fireAction();
					}
				} else {
					selChanged = true;
					// Selection wraps: up from 0 goes to the last item, down from the last goes to
					// 0.
					selectedIndex = (selectedIndex-1 < 0 ?
						items.size : selectedIndex)-1;
				}
				break;
			case Canvas.DOWN:
				if(verticalScroll) {
					if( this.scrollY + contentHeight > maxY - itemGap) {
						this.scrollY -= this.height/4;
						fireAction();
					}
				} else {
					selChanged = true;
					selectedIndex = selectedIndex+1 > items.size-1 ? 0 : selectedIndex+1;
				}
				break;
			case Canvas.FIRE:
				// After deactivate, the list's active flag mirrors the item's.
				selected.deactivate();
				active = selected.active;
				if(selected.active) onShow();
				if(selected.dirty) fireAction();
				break;
		}

		// Moves the highlight from the old to the new item and scrolls it into view; with a single
		// item nothing changes.
		if(selChanged && items.size > 1) {
			selected = (Widget)items.get(selectedIndex);
			selected.highlighted = true;
			items.set(selectedIndex, selected);
			selected = (Widget) items.get(oldSelected);
			selected.highlighted = false;
			items.set(oldSelected, selected);
			onShow();
		}
	}

	public final int size()
	{
		return items.size;
	}

	public final void paint( Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(x,y,width,height);
		if( active) {
			g.setColor(0x949494);
			g.drawLine(x,y,x+width,y);
			g.drawLine(x,y,x,y+height);
			g.setColor(0xc1c1c1);
			g.drawLine(x+1,y+1,x+width-2,y+1);
			g.drawLine(x+1,y+1,x+1,y+height-2);
		}
		// dirty is cleared before the empty check so an empty list still counts as painted.
		dirty = false;
		if(items.size == 0) return;
		int ow = g.getClipWidth(), oh = g.getClipHeight(), ox = g.getClipX(),
			oy = g.getClipY();
		g.setClip(x,y,width,height);
		int offset = animatedY;
		for(int i = 0;i < items.size;++i) {
			Widget w = (Widget) items.get(i);
			// Only items overlapping the visible band are positioned and painted, but every height
			// advances offset.
			if(offset+w.getHeight() > y && offset < y+height) {
				w.setPosition(x+indent, offset);
				w.paint(g);
			}
			offset += w.getHeight()+itemGap;
		}
		Widget wy;
		// An active TextEntry gets its indicator in the top-right corner.
		if( (wy = (Widget)items.get(selectedIndex)) instanceof TextEntry && wy.active) {
			((TextEntry)wy).drawIndicator( x+width-20, y+2, g);
		}
		// Restores the caller's clip.
		g.setClip(ox,oy,ow,oh);
	}

	public final void fireAction()
	{
		// Marks the list for repainting before notifying.
		dirty = true;
		super.fireAction();
	}
	public final Object get(int id) {
		if (id>=0 && id < items.size)
			return items.get(id);
		return null;
	}

	/**
	 * Drops the oldest items from the front until at most maxCount remain, shifting selectedIndex
	 * so it follows the same widget where it can.
	 */
	public final void trimItems(int maxCount) {
		while(items.size > maxCount) {
			Widget item = (Widget) items.removeAt(0);
			contentHeight -= item.getHeight() + itemGap;
			if(selectedIndex > 0) --selectedIndex;
		}
	}
}
