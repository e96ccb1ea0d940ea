/*
 * Holds one chat tab's name, jid, icon, precomputed pixel width and flags for ChatTabBar. The type
 * is "groupchat" for rooms and "chat" otherwise, and the highlight flag is kept only for rooms.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TabEntry {

 public String name;
 public String jid;
 public Image icon;
 public int width;
 public boolean groupchat;
 public boolean unread;
 public String type;
 public boolean highlighted;

 public TabEntry(ChatTabBar cb, String name, Contact user, Image icon, int width, boolean highlighted) {
  this.highlighted = false;
  this.name = name;
  this.jid = user.jid;
  this.icon = icon;
  this.width = width;
  this.groupchat = user.isConference;
  type = groupchat ? "groupchat" : "chat";
  this.highlighted = user.isConference ? highlighted : false;
 }

}
