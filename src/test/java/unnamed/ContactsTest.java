/*
 * Each test logs a user in with Phone.chat and then drives the client. It presses keys or calls
 * onCommand the way a menu would, and checks two things: the client's panels and the service's
 * account data from Phone.service(). Peer objects act as the other users, who send raw XMPP and
 * wait for what they read. Answers arrive on other threads, so checks on them go through
 * Phone.until, which polls and counts a thrown RuntimeException as not yet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Contacts, online users, private chat, friends, status, profiles, sounds. */
public class ContactsTest {

  /**
   * The cast throws ClassCastException when the panel holds anything but an ItemList, which
   * Phone.until treats as not yet.
   */
  static ItemList list(Panel p) {
    return (ItemList) p.content;
  }

  /** A friend request, accepted and refused; the contacts with presence. B asks A to be friends through the stand-in; A's answer decides. */
  @Test
  public void friendRequestAcceptedFillsTheContactsAndRefusedDoesNot() throws Exception {
    ChatScreen chat = Phone.chat("ayu");
    standin.Service svc = Phone.service();
    Peer bima = new Peer("bima");
    // bima's contact-add query names ayu; the TextPanel it raises on ayu's phone is checked by its
    // title and first item.
    bima.send("<iq id=\"2002\" type=\"set\" to=\"xtra.im.messaging.example\"><query xmlns=\"tykom:iq:contact:add\"><contact to=\"ayu@im.messaging.example\">halo ayu</contact></query></iq>");
    TextPanel ask = Phone.waitFor(TextPanel.class);
    assertEquals("Ono sing arep kenal", ask.getText());
    assertEquals("bima kepengen kenalan karo koe", ((TextItem) ask.content.get(0)).text);
    // SOFT_LEFT accepts, so both accounts then hold each other, and ayu's list grows to two rows
    // with bima at index 1 after the row already at 0.
    Phone.press(Phone.SOFT_LEFT);
    Phone.until(() -> svc.account("ayu").friends.contains("bima"));
    Phone.until(() -> list(chat.friendsPanel).size() == 2);
    assertEquals("bima", list(chat.friendsPanel).getTextAt(1));
    assertTrue(Phone.service().account("bima").friends.contains("ayu"));

    Peer cici = new Peer("cici");
    cici.send("<iq id=\"2002\" type=\"set\" to=\"xtra.im.messaging.example\"><query xmlns=\"tykom:iq:contact:add\"><contact to=\"ayu@im.messaging.example\">aku cici</contact></query></iq>");
    Phone.waitFor(TextPanel.class);
    // SOFT_RIGHT refuses, so cici reads a stanza of type unsubscribed and ayu's friends never gain
    // cici.
    Phone.press(Phone.SOFT_RIGHT);
    cici.await("type=\"unsubscribed\"");
    assertFalse(Phone.service().account("ayu").friends.contains("cici"));
  }

  /**
   * Host part that makes a nick a full address, as in "dewi" + H.
   */
  static final String H = "@im.messaging.example";

  /**
   * Conversation tabs begin at index 3, after home, contacts and online, while chat.screens holds
   * only conversations, so tab 3 maps to entry 0.
   */
  static ChatInputPanel conversation(ChatScreen chat, int tab) {
    return (ChatInputPanel) chat.screens.get(tab - 3);
  }

  /**
   * Each line is the message's label followed by its text, as in "eko: halo dewi"; an entry that
   * is not a ChatMessage makes the cast throw.
   */
  static java.util.List<String> lines(ChatInputPanel c) {
    java.util.List<String> all = new java.util.ArrayList<>();
    for (int i = 0; i < c.list.size(); i++) {
      ChatMessage m = (ChatMessage) c.list.get(i);
      all.add(m.label + m.getText());
    }
    return all;
  }

  /** Whether the conversation shows this line; wrapping drops the spaces where it breaks. */
  static boolean shows(ChatInputPanel c, String line) {
    // Spaces are dropped on both sides, so "help: ono opo" and a wrapped "help:ono opo" both
    // become "help:onoopo" and match.
    for (String l : lines(c)) {
      if (l.replace(" ", "").equals(line.replace(" ", ""))) {
        return true;
      }
    }
    return false;
  }

  static String lastLine(ChatInputPanel c) {
    // On an empty list this is get(-1), which throws; inside Phone.until that means not yet.
    ChatMessage m = (ChatMessage) c.list.get(c.list.size() - 1);
    return m.label + m.getText();
  }

  /** Receive, with the tab marked; send, a blank message ignored; clear; emoticon, colour and font; close. */
  @Test
  public void chatBothWaysWithStyleAndTheUnreadMark() throws Exception {
    ChatScreen chat = Phone.chat("dewi");
    Peer eko = new Peer("eko");
    eko.chat("dewi" + H, "halo dewi");
    ChatTabBar tabs = Phone.tabs(chat);
    // Three conditions must hold together: one conversation opened, its tab at index 3 flagged
    // unread, and the message inside it.
    Phone.until(() -> chat.screens.size == 1 && ((TabEntry) tabs.tabs.get(3)).unread && conversation(chat, 3).list.size() == 1);
    ChatInputPanel c = conversation(chat, 3);
    assertEquals("eko: halo dewi", lastLine(c));

    Phone.tab(chat, 3);
    assertFalse(((TabEntry) tabs.tabs.get(3)).unread);
    // With only spaces typed, two SOFT_LEFT presses send nothing and SOFT_RIGHT empties the input;
    // the single <message counted below shows the blank one never left.
    Phone.type("   ");
    Phone.press(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
    Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
    assertEquals("", c.input.text);
    Phone.type("apa kabar");
    // One SOFT_RIGHT removes the last character, so "apa kabar" becomes "apa kaba".
    Phone.press(Phone.SOFT_RIGHT);
    assertEquals("apa kaba", c.input.text);
    chat.onCommand(new EmoticonList(100), ":))");
    chat.onCommand(new ColorList(100), "Abang");
    FontStyleList bold = new FontStyleList(100);
    bold.selectedIndex = 1;
    chat.onCommand(bold, "Bold");
    Phone.press(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
    // The peer must read the emoticon code after the text, the sender's full address with /mobile,
    // and the style string for bold, #ff0000 and 10pt.
    String read = eko.await("apa kaba:))");
    assertEquals(1, count(read, "<message"));
    assertTrue(read, read.contains("from=\"dewi" + H + "/mobile\""));
    assertTrue(read, read.contains("font-weight:bold;color:#ff0000;font-size:10pt;"));
    Phone.until(() -> c.list.size() == 2);
    // The local line holds the label and text without the emoticon code, and the input is emptied
    // after sending.
    assertEquals("dewi: apa kaba", lastLine(c));
    assertEquals("", c.input.text);
    // a tab in a received text is the text's own
    eko.chat("dewi" + H, "siji\tloro");
    Phone.until(() -> c.list.size() == 3);
    assertEquals("eko: siji\tloro", lastLine(c));

    // Closing removes the conversation's screen and its tab, leaving the three fixed tabs.
    chat.onCommand(chat.defaultMenu, "Di tutup");
    assertEquals(0, chat.screens.size);
    assertEquals(3, tabs.getTabCount());
  }

  /**
   * Overlapping hits count because each search restarts one past the last hit: count("aaa", "aa")
   * is 2.
   */
  static int count(String s, String part) {
    int n = 0;
    for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) {
      n++;
    }
    return n;
  }

  /** The help desk. */
  @Test
  public void helpDeskAnswersFromItsOwnAddress() throws Exception {
    ChatScreen chat = Phone.chat("fajar");
    Peer desk = new Peer("kecamatan", "camat");
    chat.onCommand(chat.mainMenu, "Kantor Kecamatan iroom");
    // The menu entry selects the new conversation's tab, so the selected index is that tab.
    int tab = Phone.tabs(chat).selectedIndex;
    assertEquals("help.im.messaging.example", Phone.tabs(chat).getJid(tab));
    Phone.type("tulung");
    Phone.press(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
    desk.await("tulung");
    // The desk logs in as kecamatan, yet its answer must show under the help label.
    desk.chat("fajar" + H, "ono opo");
    ChatInputPanel c = conversation(chat, tab);
    Phone.until(() -> shows(c, "help: ono opo"));
  }

  /** Remove a friend. */
  @Test
  public void removingAFriendEndsTheFriendshipOnBothSides() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("gita", "kunci");
    svc.createAccount("hadi", "kunci");
    // Both friend lists are filled in the service before login, so the roster already holds hadi.
    svc.account("gita").friends.add("hadi");
    svc.account("hadi").friends.add("gita");
    ChatScreen chat = Phone.chat("gita");
    // the roster, then the friends' sex, which would bring a removed row back if it came later
    Phone.until(() -> list(chat.friendsPanel).size() == 2 && chat.rosterSex.get(0) != -1);
    Phone.tab(chat, 1);
    // Tab 1 is the contacts; one DOWN moves from row 0 to hadi at row 1.
    Phone.press(Phone.DOWN);
    assertEquals("hadi", list(chat.friendsPanel).getSelectedText());
    chat.onCommand(chat.contactsMenu, "Mbusak konco");
    // The row goes at once on the phone; the service then drops gita from hadi's account as well.
    assertEquals(1, list(chat.friendsPanel).size());
    Phone.until(() -> !svc.account("hadi").friends.contains("gita"));
    assertFalse(svc.account("gita").friends.contains("hadi"));
  }

  /** My status. */
  @Test
  public void statusReachesFriendsAndTheHomeRow() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("intan", "kunci");
    svc.createAccount("joni", "kunci");
    svc.account("intan").friends.add("joni");
    svc.account("joni").friends.add("intan");
    Peer joni = new Peer("joni");
    ChatScreen chat = Phone.chat("intan");
    chat.onCommand(chat.mainMenu, "Status");
    // FIRE opens the field, the text is typed, FIRE closes it and OK sends; joni, a friend, reads
    // it in a status element.
    Phone.press(Phone.FIRE);
    Phone.type("lagi mangan");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "OK");
    joni.await("<status>lagi mangan</status>");
    assertEquals("lagi mangan", chat.statusItem.getSubtitle());
  }

  /** Another user's profile, and the refusal when points are short. */
  @Test
  public void profileCostsPointsAndIsRefusedWithoutThem() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("kiki", "kunci");
    // lala has no points added, so the first request is refused with a TextPanel titled Error.
    ChatScreen chat = Phone.chat("lala");
    ChatClient.getInstance().requestProfile("kiki");
    TextPanel refused = Phone.waitFor(TextPanel.class);
    assertEquals("Error", refused.getText());
    assertTrue(((ChatMessage) refused.content.get(0)).getText().startsWith("Poin mu kurang."));
    Phone.press(Phone.SOFT_LEFT);
    // 60 points leave 10 after the profile, so a profile costs 50: 60 - 50 = 10.
    svc.addPoints("lala", 60);
    ChatClient.getInstance().requestProfile("kiki");
    Phone.until(() -> "kiki's Profile".equals(Phone.panel(chat).getTitle()));
    assertEquals(10, svc.account("lala").points);
  }

  /** Invite an offline friend. */
  @Test
  public void offlineInviteCostsPointsAndReachesTheFriendAtLogin() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("mira", "kunci");
    ChatScreen chat = Phone.chat("nana");
    ChatClient.getInstance().sendInvite("mira", "ayo gabung");
    TextPanel shown = Phone.waitFor(TextPanel.class);
    assertTrue(((ChatMessage) shown.content.get(0)).getText().startsWith("Poin mu kurang."));
    Phone.press(Phone.SOFT_LEFT);
    svc.addPoints("nana", 50);
    ChatClient.getInstance().sendInvite("mira", "ayo gabung");
    // After 50 points the invite goes through and the balance falls to exactly 0, so an invite
    // costs 50.
    Phone.until(() -> svc.account("nana").points == 0);
    // mira logs in only after the invite was sent and still reads it.
    new Peer("mira").await("Invite: ayo gabung");
  }

  /** Who is online, and Refresh. */
  @Test
  public void onlineTabListsWhoIsOnAndRefreshes() throws Exception {
    Peer olla = new Peer("olla");
    ChatScreen chat = Phone.chat("putri");
    Phone.tab(chat, 2);
    // Row 0 is the Total online: header, so names are searched from index 1; more than one row
    // means a name has come.
    Phone.until(() -> list(chat.onlinePanel).size() > 1);
    chat.onCommand(chat.liveMenu, "Refresh");
    Phone.until(() -> {
      boolean listed = false;
      for (int i = 1; i < list(chat.onlinePanel).size(); i++) {
        listed |= "olla".equals(list(chat.onlinePanel).getTextAt(i));
      }
      return listed && list(chat.onlinePanel).getTextAt(0).startsWith("Total online: ");
    });
  }

  /** The sound setting in chat. */
  @Test
  public void soundSettingInChat() throws Exception {
    ChatScreen chat = Phone.chat("rudi");
    AppSettings.soundEnabled = true;
    chat.onCommand(chat.mainMenu, "Seting suara");
    // With sound on, FIRE, DOWN, FIRE changes the choice and OK saves it, turning the static flag
    // off.
    Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
    chat.onCommand(chat.mainMenu, "OK");
    assertFalse(AppSettings.soundEnabled);
  }

  /** The new-message sound. */
  @Test
  public void newMessageSoundPlaysOnlyWhenSoundIsOn() throws Exception {
    ChatScreen chat = Phone.chat("sinta");
    Peer tomi = new Peer("tomi");
    AppSettings.soundEnabled = false;
    // player is read by reflection; with sound off it must still be the same object after a
    // message and a 300 ms pause.
    Object before = Phone.field(com.dream.buzzme2.Buzzme.panel, "player");
    tomi.chat("sinta" + H, "sepi");
    Phone.until(() -> chat.screens.size == 1);
    Thread.sleep(300);
    assertSame(before, Phone.field(com.dream.buzzme2.Buzzme.panel, "player"));
    AppSettings.soundEnabled = true;
    tomi.chat("sinta" + H, "rame");
    // Phone.field throws checked exceptions, which a BooleanSupplier cannot pass on, so they count
    // as not yet; the wait ends once a player exists in STARTED state.
    Phone.until(() -> {
      try {
        javax.microedition.media.Player p = Phone.field(com.dream.buzzme2.Buzzme.panel, "player");
        return p != null && p.getState() == javax.microedition.media.Player.STARTED;
      } catch (Exception e) {
        return false;
      }
    });
  }

  /** Add a friend, a bad nickname corrected; open a chat. */
  @Test
  public void addAFriendByNicknameThenChatFromTheContacts() throws Exception {
    Peer vina = new Peer("vina");
    ChatScreen chat = Phone.chat("umar");
    Phone.tab(chat, 1);
    chat.onCommand(chat.contactsMenu, "Tambah konco");
    // The ! makes the nickname invalid; FIRE and DOWN move on to the message field, then FIRE and
    // SOFT_LEFT submit.
    Phone.type("vina!");
    Phone.press(Phone.FIRE, Phone.DOWN);
    Phone.type("kenalan yuk");
    Phone.press(Phone.FIRE, Phone.SOFT_LEFT);
    TextPanel bad = Phone.waitFor(TextPanel.class);
    assertEquals("Nicknamehanyabolehhurufangkadangarisbawah", ((ChatMessage) bad.content.get(0)).getText().replace(" ", ""));
    Phone.press(Phone.SOFT_LEFT);
    // SOFT_LEFT returns to the form, a TextPanel distinct from the error, with the typed nickname
    // still in it.
    TextPanel form = (TextPanel) Phone.screen();
    assertNotSame(bad, form);
    assertEquals("Tambah konco", form.getText());
    // UP goes back to the nickname field, and key 127 deletes the trailing !, leaving "vina".
    Phone.press(Phone.UP, 127);
    chat.onCommand(form.buttonBar, "OK");
    vina.await("<status>kenalan yuk</status>");
    Phone.until(() -> list(chat.friendsPanel).size() == 2);
    // the service's answer comes from its own address; the friend asked for is listed
    assertEquals("vina", list(chat.friendsPanel).getTextAt(1));
    // DOWN to vina's row, then FIRE, opens a conversation on tab 3 addressed to her full address.
    Phone.press(Phone.DOWN, Phone.FIRE);
    assertEquals("vina" + H, Phone.tabs(chat).getJid(3));
  }
}
