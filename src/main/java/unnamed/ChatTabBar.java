/*
 * Draws and drives a horizontal strip of chat tabs. addTab measures a TabEntry and appends it,
 * paint draws the entries clipped between two arrow marks, and onPress moves the selection left or
 * right, wrapping at the ends. Selecting or removing a tab calls onShow, which moves scrollTarget
 * so the selected tab fits the visible strip. tick then eases scrollOffset toward scrollTarget and
 * sets dirty until the two meet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChatTabBar extends Widget {

 /**
  * TabEntry objects in display order; selectedIndex and the accessors' index arguments are
  * positions in this list.
  */
 public ObjectList tabs;
 /**
  * The x where paint starts the first tab; tick moves it toward scrollTarget, which onShow and
  * setPosition set.
  */
 private int scrollOffset;
 public int scrollTarget;
 /**
  * Width of the clipped strip between the arrows: the bar width less 8 pixels on each side.
  */
 public int visibleWidth;
 private int bgColor = 0xffffff;
 private int selectedTabColor = 0x80b74;
 private int tabColor = 0xd0e0ed;
 private int arrowColor = 0xffbe00;
 public int selectedIndex;
 public Image atasImage;
 private int anchorX;
 public Font font;
 public int midY;

 public ChatTabBar(int width) {
  this.width = width;
  this.tabs = new ObjectList();
  font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  int h = font.getHeight();
  // Height is the font height plus 10, but at least 25: a 12-pixel font gives 22, which is raised
  // to 25.
  this.height = h += 10;
  this.height = h > 25 ? h : 25;
  visibleWidth = width - 16;
  midY = height / 2;
  scrollTarget = 8;
  scrollOffset = scrollTarget;
  dirty = true;
  // If the room icon cannot be loaded, the IOException is ignored and atasImage stays null.
  try {
   atasImage = Image.createImage("/roomAtas.png");
  } catch (IOException exception) {
  }
 }
 
 public final void paint(Graphics g) {
  g.setColor(bgColor);
  g.fillRect(x, y, width, height);
  g.setColor(arrowColor);
  g.fillTriangle(1, midY, 6, midY - 7, 6, midY + 7);
  g.fillTriangle(width - 1, midY, width - 6, midY - 7, width - 6, midY + 7);
  int x = scrollOffset;
  int clipWidth = g.getClipWidth();
  int clipHeight = g.getClipHeight();
  int clipX = g.getClipX();
  int clipY = g.getClipY();
  // The caller's clip is saved first and restored after the loop; tabs scrolled past either arrow
  // are cut off.
  g.setClip(this.x + 8, y, visibleWidth, height);
  g.setFont(font);
  for (int index = 0; index < tabs.size;) {
   TabEntry entry = (TabEntry) tabs.get(index);
   g.setColor(index == selectedIndex ? selectedTabColor : tabColor);
   // The rectangle runs 5 pixels past the bar's bottom, so only its top corners stay rounded
   // inside the clip.
   g.fillRoundRect(x, 4, entry.width, height + 5, 10, 10);
   int top = 8;
   // Text is white on the selected tab, red on an unread tab and black otherwise.
   g.setColor(index == selectedIndex ? 0xffffff : entry.unread ? 0xff0000 : 0);
   // gap grows by the same amounts addTab added to the width: 4 plus the width for an icon, and 12
   // for a room.
   int gap = 2;
   if (entry.icon != null) {
    gap += 4 + entry.icon.getWidth();
    g.drawImage(entry.icon, x + 4, height - 4 - entry.icon.getHeight(), Graphics.LEFT | Graphics.TOP);
   }
   if (entry.groupchat) {
    g.drawImage(atasImage, x + gap, top, Graphics.LEFT | Graphics.TOP);
    gap += 12;
   }
   g.drawString(entry.name, x + gap, top, Graphics.LEFT | Graphics.TOP);
   x += entry.width + 2;
   index++;
  }

  g.setClip(clipX, clipY, clipWidth, clipHeight);
  g.setColor(selectedTabColor);
  // A 4-pixel band in the selected colour runs along the bottom under all tabs.
  g.fillRect(this.x, y + height - 4, width, 4);
  dirty = false;
 }

 public final boolean addTab(Contact user, Image icon, boolean highlight) {
  TabEntry entry;
  // The search starts at index 2, so the first two tabs never match. For an existing tab a true
  // highlight is set, false never clears it, and no action fires.
  for (int i = 2; i < tabs.size; i++) {
   if (((TabEntry) tabs.get(i)).jid.equals(user.jid)) {
    if (highlight) {
     ((TabEntry) tabs.get(i)).highlighted = highlight;
    }
    return false;
   }
  }

  // Width is the name width plus 4, plus 4 and the icon width when there is an icon, plus 12 for a
  // room.
  int newTabWidth = font.stringWidth(user.node) + 4;
  if (icon != null) {
   newTabWidth += 4 + icon.getWidth();
  }
  if (user.isConference) {
   newTabWidth += 12;
  }
  entry = new TabEntry(this, user.node, user, icon, newTabWidth, highlight);
  tabs.add(entry);
  dirty = true;
  fireAction();
  return true;
 }

 public final boolean isSelectedHighlighted() {
  return ((TabEntry) tabs.get(selectedIndex)).highlighted;
 }

 public final boolean isSelectedGroupchat() {
  return ((TabEntry) tabs.get(selectedIndex)).groupchat;
 }

 public final boolean isGroupchat(int i) {
  return ((TabEntry) tabs.get(i)).groupchat;
 }

 public final String getJid(int i) {
  return ((TabEntry) tabs.get(i)).jid;
 }

 public final String getType(int i) {
  return ((TabEntry) tabs.get(i)).type;
 }

 public final void onShow() {
  // offset is the selected tab's left x. With x 0, visibleWidth 104, widths 40, 50 and 60,
  // scrollTarget 8 and tab 2 selected, offset is 102 and its right edge is 162. That passes 112,
  // so scrollTarget drops by 50 to -42.
  int offset = scrollTarget;
  for (int i = 0; i < tabs.size && i != selectedIndex; i++) {
   offset += ((TabEntry) tabs.get(i)).width + 2;
  }
  int selWidth = ((TabEntry) tabs.get(selectedIndex)).width;
  if (offset < x + 8) {
   scrollTarget += x + 8 - offset;
  } else if (offset + selWidth > x + 8 + visibleWidth) {
   scrollTarget -= offset + selWidth - x - 8 - visibleWidth;
  }
  fireAction();
 }

 public final void setPosition(int x, int y) {
  super.setPosition(x, y);
  scrollTarget = x + anchorX;
 }

 public final void onPress(int key, int keyCode) {
  // Selection wraps: with 3 tabs, LEFT from 0 gives 2 and RIGHT from 2 gives 0. With no tabs the
  // modulo divides by zero. Reaching a tab clears its unread flag.
  switch (keyCode) {
   case Canvas.LEFT:
    selectedIndex = (selectedIndex - 1 + tabs.size) % tabs.size;
    dirty = true;
    ((TabEntry) tabs.get(selectedIndex)).unread = false;
    break;

   case Canvas.RIGHT:
    selectedIndex = (selectedIndex + 1) % tabs.size;
    dirty = true;
    ((TabEntry) tabs.get(selectedIndex)).unread = false;
    break;
  }
  // dirty may already be set from before, so onShow can also run for other keys.
  if (dirty) {
   onShow();
  }
 }

 public final boolean tick() {
  if (scrollOffset == scrollTarget) {
   return false;
  }
  // Each step covers a third of the remaining distance plus one pixel, so the motion never stalls.
  // From 8 to 38 the offset goes 19, 26, 31, 34, 36, 37, 38.
  int dx = (scrollTarget - scrollOffset) / 3 + (scrollTarget > scrollOffset ? 1 : -1);
  scrollOffset += dx;
  if (dx > 0 && scrollOffset > scrollTarget || dx < 0 && scrollOffset < scrollTarget) {
   scrollOffset = scrollTarget;
  }
  dirty = true;
  return true;
 }

 public final int indexOfJid(String jid) {
  for (int index = 0; index < tabs.size; index++) {
   if (jid.equals(((TabEntry) tabs.get(index)).jid)) {
    return index;
   }
  }

  return -1;
 }

 public final void removeTab(int i) {
  // Keeps the same entry selected when an earlier tab is removed: removing 1 while 2 is selected
  // gives 1. Removing the selected tab moves to the previous one, and 0 stays 0.
  if (i <= selectedIndex && selectedIndex > 0) selectedIndex--;
  if ((new Contact(((TabEntry) tabs.get(i)).jid)).isConference) {
   new PresenceStanza();
  }
  tabs.removeAt(i);
  dirty = true;
  onShow();
 }

 public final int getTabCount() {
  return tabs.size;
 }

 public final void setSelectedIndex(int index) {
  // Out-of-range indexes are ignored; the scroll target is not recomputed here.
  if (index < 0 || index >= tabs.size) {
   return;
  } else {
   selectedIndex = index;
   return;
  }
 }

 public final String getSelectedName() {
  return ((TabEntry) tabs.get(selectedIndex)).name;
 }

 public final void markUnread(int x) {
  // The selected tab is never marked unread; any other tab also triggers a repaint and an action.
  if (x != selectedIndex) {
   ((TabEntry) tabs.get(x)).unread = true;
   dirty = true;
   fireAction();
  }
 }

 public final void setHighlighted(Contact user, boolean highlight) {
  // Like addTab, this starts at index 2 and updates only the first matching tab.
  for (int i = 2; i < tabs.size; i++) {
   if (((TabEntry) tabs.get(i)).jid.equals(user.jid)) {
    ((TabEntry) tabs.get(i)).highlighted = highlight;
    return;
   }
  }

 }

}
