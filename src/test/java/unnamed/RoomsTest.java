package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The room list, create, join, room chat, occupants and the owner's tools. */
public class RoomsTest {
  /**
   * Suffix that turns a room name into its bare room JID, e.g. "pojok" + C.
   */
  static final String C = "@conference.im.messaging.example";

  static String join(String room, String password) {
    return "<presence to=\"" + room + C + "/x\">" + (password == null ? "" : "<x xmlns=\"http://jabber.org/protocol/muc\"><password>" + password + "</password></x>") + "</presence>";
  }

  /** List, create (bad name), settings, join with a password, room chat, topic, occupants. The owner makes a room and sets a password; the guest needs it; they chat; the owner sets the topic; the guest leaves. */
  @Test
  public void createJoinWithPasswordChatAndTopic() throws Exception {
    ChatScreen chat = Phone.chat("aris");
    standin.Service svc = Phone.service();
    chat.onCommand(chat.mainMenu, "Room");
    Phone.until(() -> "Daftar Room:".equals(Phone.panel(chat).getTitle()));
    // The list arrives asynchronously, so its title is awaited before the entries are counted. At
    // least two rooms must exist before this test creates one.
    assertTrue(ContactsTest.list(Phone.panel(chat)).size() >= 2);
    chat.onCommand(chat.mainMenu, "Gawe Room");
    Phone.press(Phone.FIRE);
    // "pojok!" is meant to be refused: the panel titled "Gawe Room" below is that refusal, and
    // SOFT_LEFT closes it.
    Phone.type("pojok!");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "OK");
    TextPanel bad = Phone.waitFor(TextPanel.class);
    assertEquals("Gawe Room", bad.getText());
    Phone.press(Phone.SOFT_LEFT);
    chat.onCommand(chat.mainMenu, "Mbusak");
    chat.onCommand(chat.mainMenu, "OK");
    Phone.until(() -> svc.room("pojok") != null && svc.room("pojok").occupants.containsKey("aris"));
    ChatTabBar tabs = Phone.tabs(chat);
    // One screen and four tabs mean the new room opened as a tab, not as a separate screen.
    Phone.until(() -> tabs.getTabCount() == 4 && chat.screens.size == 1);
    assertEquals("pojok" + C, tabs.getJid(3));
    Phone.tab(chat, 3);
    assertTrue(tabs.isSelectedHighlighted());

    chat.onCommand(chat.ownRoomMenu, "Pengaturan Room");
    // These keys walk the settings form to the protection control and the secret field. Only the
    // wait on passwordProtected and secret proves they reached the right fields.
    Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.DOWN);
    Phone.type("rahasia");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.activeDialog.buttonBar, "OK");
    Phone.until(() -> svc.room("pojok").passwordProtected && "rahasia".equals(svc.room("pojok").secret));

    Peer bayu = new Peer("bayu");
    bayu.send(join("pojok", "salah"));
    bayu.await("<error code=\"401\"/>");
    bayu.send(join("pojok", "rahasia"));
    // The occupant presence comes from the room JID with the guest's login nick, bayu, as
    // resource.
    bayu.await("from=\"pojok" + C + "/bayu\"><x");
    ChatInputPanel room = ContactsTest.conversation(chat, 3);
    Phone.until(() -> ContactsTest.shows(room, "[pojok]: bayu mlebu nang njero room"));
    bayu.send("<message to=\"pojok" + C + "\" type=\"groupchat\"><body>halo kabeh</body></message>");
    Phone.until(() -> ContactsTest.shows(room, "bayu: halo kabeh"));
    Phone.type("sugeng");
    Phone.press(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
    bayu.await("/aris\"><body><span style=\"font-weight:plain;color:#000000;font-size:10pt;\">sugeng</span>");

    chat.onCommand(chat.ownRoomMenu, "Room Topik");
    Phone.press(Phone.FIRE);
    Phone.type("wayang");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.activeDialog.buttonBar, "OK");
    bayu.await("<subject>wayang</subject>");
    assertEquals("wayang", svc.room("pojok").topic);
    Phone.until(() -> "wayang".equals(room.placeholder.text));

    chat.onCommand(chat.ownRoomMenu, "Sing nang njero room");
    TextPanel members = Phone.waitFor(TextPanel.class);
    assertEquals("Daftar Room:", members.getText());
    // Two entries, aris and bayu; the occupant list reuses the title "Daftar Room:".
    assertEquals(2, members.content.size());
    chat.onCommand(members.buttonBar, "Back");
    bayu.send("<presence to=\"pojok" + C + "/bayu\" type=\"unavailable\"/>");
    Phone.until(() -> chat.roomManager.getItems("pojok" + C).length == 1);
    chat.onCommand(chat.ownRoomMenu, "Sing nang njero room");
    assertEquals(1, Phone.waitFor(TextPanel.class).content.size());
  }

  /** Join without a password, kick, ban, unban, help. The owner kicks and bans a guest, the guest can't come back until unbanned. */
  @Test
  public void kickBanAndUnban() throws Exception {
    // Compared with the first test, the room is joined directly through ChatClient rather than
    // through the create form.
    ChatScreen chat = Phone.chat("citra");
    standin.Service svc = Phone.service();
    Peer dodi = new Peer("dodi");
    ChatClient.getInstance().joinRoom("alun", null);
    ChatTabBar tabs = Phone.tabs(chat);
    Phone.until(() -> tabs.getTabCount() == 4 && chat.screens.size == 1);
    Phone.tab(chat, 3);
    dodi.send(join("alun", null));
    ChatInputPanel room = ContactsTest.conversation(chat, 3);
    Phone.until(() -> ContactsTest.shows(room, "[alun]: dodi mlebu nang njero room"));

    chat.onCommand(chat.ownRoomMenu, "Pancal");
    // DOWN selects dodi in the occupant picker. The confirmation text is checked before the reason
    // field is reached with two more DOWNs.
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.activeDialog.buttonBar, "Pancal");
    assertEquals("Tak pancal", chat.activeDialog.getText());
    Phone.press(Phone.DOWN, Phone.DOWN);
    Phone.type("rusuh");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.activeDialog.buttonBar, "OK");
    dodi.await("<alesane>rusuh</alesane></item><status code=\"307\"/>");
    Phone.until(() -> ContactsTest.shows(room, "[alun]: dodi uwis di pancal soko alun room. By moderator [citra] Amargo: rusuh"));
    assertFalse(svc.room("alun").occupants.containsKey("dodi"));

    // A kick doesn't ban, so dodi can rejoin at once, bringing the room back to two occupants.
    dodi.send(join("alun", null));
    Phone.until(() -> chat.roomManager.getItems("alun" + C).length == 2);
    chat.onCommand(chat.ownRoomMenu, "Dugang");
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.activeDialog.buttonBar, "Dugang");
    chat.onCommand(chat.activeDialog.buttonBar, "OK");
    // A ban gives status 301 and puts dodi in the outcasts. Any later join then gets 403, whatever
    // the password.
    dodi.await("<status code=\"301\"/>");
    assertEquals("[dodi]", svc.room("alun").outcasts.toString());
    dodi.send(join("alun", null));
    dodi.await("<error code=\"403\"/>");

    chat.onCommand(chat.ownRoomMenu, "Ora sido ndugang");
    TextPanel banned = Phone.waitFor(TextPanel.class);
    assertEquals("Ora sido ndugang", banned.getText());
    assertEquals("dodi", ((ItemList) banned.content).getTextAt(0));
    chat.onCommand(banned.buttonBar, "OK");
    Phone.until(() -> svc.room("alun").outcasts.isEmpty());

    chat.onCommand(chat.ownRoomMenu, "Help");
    TextPanel help = Phone.waitFor(TextPanel.class);
    assertEquals("Room Help", help.getText());
  }

  /** A join's 401, 403 and 503; a celebrity's room. A guest sees why a room turns it away; a celebrity's room tells whether the celebrity is on. */
  @Test
  public void refusedJoinsAreShownAndCelebrityRoomSaysWhoIsOn() throws Exception {
    standin.Service svc = Phone.service();
    Peer eka = new Peer("eka");
    eka.send(join("kamar", null));
    Phone.until(() -> svc.room("kamar") != null);
    svc.room("kamar").passwordProtected = true;
    svc.room("kamar").secret = "kunci";
    ChatScreen chat = Phone.chat("feri");
    ChatClient.getInstance().joinRoom("kamar", "salah");
    // The error texts are compared without spaces, see errorText.
    assertEquals("Kuncinesalahkanggoroomkamar", errorText());
    svc.room("kamar").outcasts.add("feri");
    ChatClient.getInstance().joinRoom("kamar", "kunci");
    // A ban is checked before the password, so even the right password gives the banned message.
    assertEquals("Koedidugangsokoroomkamar", errorText());
    svc.room("kamar").outcasts.clear();
    // With eka already inside, a limit of one user makes feri's join refused as full (503).
    svc.room("kamar").maxUsers = 1;
    ChatClient.getInstance().joinRoom("kamar", "kunci");
    assertEquals("Oraisomlebunangnjeroroomkamar.Amargoweskebak", errorText());

    // The artist list has to be loaded before "Artis" and "Room" join the celebrity's room,
    // inulroom.
    Phone.until(() -> chat.artistList.size == 2);
    chat.onCommand(chat.mainMenu, "Artis");
    chat.onCommand(chat.mainMenu, "Room");
    ChatTabBar tabs = Phone.tabs(chat);
    Phone.until(() -> tabs.getTabCount() == 4 && chat.screens.size == 1);
    assertEquals("inulroom" + C, tabs.getJid(3));
    Phone.until(() -> ContactsTest.shows(ContactsTest.conversation(chat, 3), "[inulroom]inul is offline"));
  }

  /** The text of the error shown, without spaces, since wrapping drops them; OK closes it. */
  static String errorText() throws Exception {
    TextPanel shown = Phone.waitFor(TextPanel.class);
    // The error's first content item is a ChatMessage; its text is read before SOFT_LEFT closes
    // the panel.
    String text = ((ChatMessage) shown.content.get(0)).getText().replace(" ", "");
    Phone.press(Phone.SOFT_LEFT);
    return text;
  }
}
